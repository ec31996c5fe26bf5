// Stand-in for the ConvenientBanner library (not served by any registry): makes one Holder per page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator {
    Object createHolder();
}
