/*
 * Holds a public counter, default zero, and a private index set to 1.
 */
package com.selbevia.sdkalemu.misc;

public class ContractLimitDate {

    public int counter;

    private int index = 1;

}
