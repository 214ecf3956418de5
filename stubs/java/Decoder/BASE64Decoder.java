// Stands in for Decoder.BASE64Decoder (an old sun.misc clone, not on any registry): Base64 over
// java.util.Base64, line breaks ignored.
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String data) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
