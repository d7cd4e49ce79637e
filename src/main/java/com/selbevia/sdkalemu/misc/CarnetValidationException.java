/*
 * A SecurityException whose message is the Base64 encoding of the environment data's toString text
 * as UTF-8 bytes, so the message is plain ASCII.
 */
package com.selbevia.sdkalemu.misc;

import com.fennevio.unicoreader.model.dataCUC.environment.EnvironmentData;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class CarnetValidationException extends SecurityException {

    public CarnetValidationException(EnvironmentData environmentData) {
        super(Base64.getEncoder()
                .encodeToString(
                        environmentData
                                .toString()
                                .getBytes(StandardCharsets.UTF_8)));
    }

}
