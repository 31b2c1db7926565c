package com.lib.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a camera SDK config bean, which is not served: one storage device and its partitions
 * ("StorageInfo"); sizes are hex strings in MB.
 */
public class StorageInfoBean {
    public long PartNumber;
    public List<Partition> Partition = new ArrayList<>();

    public static class Partition {
        public boolean IsCurrent;
        public String TotalSpace;
        public String RemainSpace;
        public int Status;
        public int DirverType;
    }
}
