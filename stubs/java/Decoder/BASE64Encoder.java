// Stands in for Decoder.BASE64Encoder (an old sun.misc clone, not on any registry): Base64 over
// java.util.Base64, lines broken after 76 characters as the old encoder did.
package Decoder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] data) {
        byte[] lineSeparator = "\n".getBytes(StandardCharsets.US_ASCII);
        return Base64.getMimeEncoder(76, lineSeparator).encodeToString(data);
    }
}
