package com.fentezo.games.login.guest;

import java.io.Serializable;

/**
 * A guest login as the login server answers it. LoginStore keeps it with Java serialization, so
 * the serialVersionUID stays fixed.
 */
public class LoginData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String uid;
    public String token;
    public String nick;
    public String avatar;
    public int sex;
}
