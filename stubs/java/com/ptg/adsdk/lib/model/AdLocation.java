// Stands in for the PTG ad SDK's AdLocation (com.ptg, not served here): a location handed to the
// SDK; a new one holds none.
package com.ptg.adsdk.lib.model;

public class AdLocation {
    public double latitude;
    public double longitude;
}
