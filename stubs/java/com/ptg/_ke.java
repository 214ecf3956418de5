// Stands in for a PTG ad SDK internal class (com.ptg, not served here): the video of a creative,
// whose fields are read by name.
package com.ptg;

public class _ke {
}
