/*
 * One-method callback interface; whoever holds an implementer calls logOut() on it.
 */
package com.eltator.gamesdk.dialog.callback;

public interface LogOutListern {
    void logOut();
}
