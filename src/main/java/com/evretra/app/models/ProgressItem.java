package com.evretra.app.models;

/**
 * Empty class with no fields or methods, so it carries no state.
 */
public class ProgressItem {
}
