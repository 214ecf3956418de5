// Stands in for a PTG ad SDK internal class (com.ptg, not served here): a native ad's creative,
// read by FWManagerHolder through its field names.
package com.ptg;

import java.util.List;

public class _ie {
    /** Description. */
    public String _a;
    /** Title. */
    public String _b;
    /** App name. */
    public String _d;
    /** Images. */
    public List<_jg> _e;
    /** Video. */
    public _ke _f;
}
