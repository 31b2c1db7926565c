/*
 * Stand-in for the holder factory of pinguo-zhouwei's MZBannerView library, which is not served.
 */
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
