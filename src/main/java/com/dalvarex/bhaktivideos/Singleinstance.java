/*
 * Eagerly created singleton whose getCategory returns the fixed category that both fetches send in
 * their request map.
 */
package com.dalvarex.bhaktivideos;

public class Singleinstance {
    private static Singleinstance ourInstance = new Singleinstance();

    public static Singleinstance getInstance() {
        return ourInstance;
    }

    private Singleinstance() {
    }
    // Change category here
    public String getCategory() {
        return "bhaktivideos";
    }
}
