// Stand-in for the MSA OAID SDK (com.bun.miitmdid): the ids a device's id service hands out.
package com.bun.miitmdid.supplier;

public interface IdSupplier {

    String getOAID();

    String getVAID();

    String getAAID();

    void shutDown();
}
