/*
 * Stand-in for the browser vendor's runtime class of that name, which only its JVM has. EApplet
 * calls it only on that runtime, so here it grants nothing and refuses nothing.
 */
package netscape.security;

/** Stand-in: asks the browser's runtime for a privilege. */
public class PrivilegeManager
{
   public static void enablePrivilege(String target)
   {
   }
}
