package com.ref.idea.common.data;

/**
 * Base of the data objects of the licence exchange.
 */
public class BasicData {
}
