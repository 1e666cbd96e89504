/*
 * Declares a final class with no fields, constructors or methods.
 */
package app.userinfo;

public final class EmptyHelper {
}
