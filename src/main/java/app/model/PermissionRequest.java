package app.model;

/**
 * The game's share request: a label to share, and a link to copy and share otherwise (read from JSON with Gson).
 */
public class PermissionRequest {

    public String label;
    public String link;
}
