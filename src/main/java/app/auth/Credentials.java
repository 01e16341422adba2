/*
 * User credentials, made up of a principal plus a password string.
 */
package app.auth;

import java.security.Principal;

public interface Credentials {
    Principal getUserPrincipal();

    String getPassword();
}
