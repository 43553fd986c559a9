package com.base;

/**
 * Marks the SDK classes that the game may call.
 */
public interface IPublic {
}
