/* Stand-in for the MSA device-id SDK's id holder (com.bun.supplier, not served). */
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
