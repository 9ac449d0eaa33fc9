/*
 * Carries one password value in a public field.
 */
package com.norrono.smarthome.login;

public class ChangePwd {
    public String password;

}
