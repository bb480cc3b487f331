// Stand-in for the Baidu Map SDK (not served by any registry): only the members this app calls.
package com.baidu.platform.base;

/** Internal callback of a search request, receiving its parsed result. */
public interface d<T> {
    void a(T result);
}
