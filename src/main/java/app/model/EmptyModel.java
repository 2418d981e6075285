package app.model;

/**
 * An empty class
 */
public class EmptyModel {
}
