/*
 * Contract for a data source with separate open and close steps.
 */
package com.sytario.framework.data;

public interface DataSource {
    void open();

    void close();
}
