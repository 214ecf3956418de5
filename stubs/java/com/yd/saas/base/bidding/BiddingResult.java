// Stands in for the YD ad SDK's BiddingResult (com.yd.saas, not served here): tells an adapter
// whether its bid won.
package com.yd.saas.base.bidding;

public interface BiddingResult {
    void biddingResult(boolean isWin, int ecpm, int secondEcpm, int ydLossReason);
}
