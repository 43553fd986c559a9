package codec;

import java.nio.charset.StandardCharsets;

/**
 * Gives back the bytes it is handed as text. It decodes nothing: the app's hidden strings
 * stay hidden, so each one reads as the text of its (empty) byte array.
 */
public class StringDecoder {

    public static String decode(byte[] data, String key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
