// Stands in for a PTG ad SDK internal class (com.ptg, not served here): one image of a creative.
package com.ptg;

public class _jg {
    /** Image URL. */
    public String _a;
}
