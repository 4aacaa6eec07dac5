/*
 * A one-method string transformation hook. NULL returns its input unchanged.
 */
package com.ur.swing;

public interface PostProcess {

    public static PostProcess NULL = new PostProcess() {

        @Override
        public String transform(String t) {
            return t;
        }
    };

    public String transform(String t);

}
