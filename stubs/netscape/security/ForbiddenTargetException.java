/*
 * Stand-in for the browser vendor's runtime class of that name: thrown there when the user refuses
 * a privilege.
 */
package netscape.security;

/** Stand-in: a privilege was refused. */
public class ForbiddenTargetException extends RuntimeException
{
}
