/*
 * Describes one storage device as a partition count, a number kept in the field PlysicalNo, and a
 * list of PartitionBean entries, following the sample in the class comment. In that sample
 * PartNumber is 2 and the list has two entries, but the code does not enforce that PartNumber
 * equals Partition.size(), so callers that loop should use the list size. Space figures and times
 * stay strings, leaving any parsing to whoever reads them.
 */
package com.brivaro.doorbell.bean.c03;

import java.util.List;

public class StorageInfoBeanX {
    /**
     * PartNumber : 2
     * PlysicalNo : 1
     * Partition : [{"DirverType":5,"IsCurrent":false,"LogicSerialNo":1,"NewEndTime":"","NewStartTime":"","OldEndTime":"","OldStartTime":"","RemainSpace":"62.534","Status":2,"TotalSpace":"123.867"},{"DirverType":4,"IsCurrent":true,"LogicSerialNo":2,"NewEndTime":"","NewStartTime":"","OldEndTime":"","OldStartTime":"","RemainSpace":"4.396","Status":2,"TotalSpace":"15.163"}]
     */

    private int PartNumber;
    private int PlysicalNo;
    /**
     * Null until set, so iterate only after a null check. The list reference is stored and
     * returned as is, so edits made through the getter change this object.
     */
    private List<PartitionBean> Partition;

    public int getPartNumber() {
        return PartNumber;
    }

    public List<PartitionBean> getPartition() {
        return Partition;
    }

    public int getPlysicalNo() {
        return PlysicalNo;
    }

    public void setPartNumber(int PartNumber) {
        this.PartNumber = PartNumber;
    }

    public void setPartition(List<PartitionBean> Partition) {
        this.Partition = Partition;
    }

    public void setPlysicalNo(int PlysicalNo) {
        this.PlysicalNo = PlysicalNo;
    }

    @Override
    public String toString() {
        return "StorageInfoBeanX{" +
                "PartNumber=" + PartNumber +
                ", PlysicalNo=" + PlysicalNo +
                ", Partition=" + Partition +
                '}';
    }

    /**
     * One partition entry. In the sample one entry has IsCurrent true and the other false, but
     * nothing here ensures that exactly one partition in the list is current.
     */
    public static class PartitionBean {
        /**
         * DirverType : 5
         * IsCurrent : false
         * LogicSerialNo : 1
         * NewEndTime :
         * NewStartTime :
         * OldEndTime :
         * OldStartTime :
         * RemainSpace : 62.534
         * Status : 2
         * TotalSpace : 123.867
         */

        private int DirverType;
        /**
         * The field is named IsCurrent, so its accessors are isIsCurrent and setIsCurrent, and
         * bean tools see the property as isCurrent.
         */
        private boolean IsCurrent;
        private int LogicSerialNo;
        private String NewEndTime;
        private String NewStartTime;
        private String OldEndTime;
        private String OldStartTime;
        /**
         * RemainSpace and TotalSpace are decimal text, so used space needs Double.parseDouble on
         * both; for the first sample entry, 123.867 minus 62.534 gives about 61.333. parseDouble
         * throws NumberFormatException on non-numeric text and NullPointerException on null.
         */
        private String RemainSpace;
        /**
         * Status, like DirverType, is a raw int passed through without interpretation.
         */
        private int Status;
        private String TotalSpace;

        public int getDirverType() {
            return DirverType;
        }

        public int getLogicSerialNo() {
            return LogicSerialNo;
        }

        public String getNewEndTime() {
            return NewEndTime;
        }

        public String getNewStartTime() {
            return NewStartTime;
        }

        public String getOldEndTime() {
            return OldEndTime;
        }

        public String getOldStartTime() {
            return OldStartTime;
        }

        public String getRemainSpace() {
            return RemainSpace;
        }

        public int getStatus() {
            return Status;
        }

        public String getTotalSpace() {
            return TotalSpace;
        }

        public boolean isIsCurrent() {
            return IsCurrent;
        }

        public void setDirverType(int DirverType) {
            this.DirverType = DirverType;
        }

        public void setIsCurrent(boolean IsCurrent) {
            this.IsCurrent = IsCurrent;
        }

        public void setLogicSerialNo(int LogicSerialNo) {
            this.LogicSerialNo = LogicSerialNo;
        }

        public void setNewEndTime(String NewEndTime) {
            this.NewEndTime = NewEndTime;
        }

        public void setNewStartTime(String NewStartTime) {
            this.NewStartTime = NewStartTime;
        }

        public void setOldEndTime(String OldEndTime) {
            this.OldEndTime = OldEndTime;
        }

        public void setOldStartTime(String OldStartTime) {
            this.OldStartTime = OldStartTime;
        }

        public void setRemainSpace(String RemainSpace) {
            this.RemainSpace = RemainSpace;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public void setTotalSpace(String TotalSpace) {
            this.TotalSpace = TotalSpace;
        }

        /**
         * Quotes every String field, so space figures print as '62.534' while the int and boolean
         * fields print bare.
         */
        @Override
        public String toString() {
            return "PartitionBean{" +
                    "DirverType=" + DirverType +
                    ", IsCurrent=" + IsCurrent +
                    ", LogicSerialNo=" + LogicSerialNo +
                    ", NewEndTime='" + NewEndTime + '\'' +
                    ", NewStartTime='" + NewStartTime + '\'' +
                    ", OldEndTime='" + OldEndTime + '\'' +
                    ", OldStartTime='" + OldStartTime + '\'' +
                    ", RemainSpace='" + RemainSpace + '\'' +
                    ", Status=" + Status +
                    ", TotalSpace='" + TotalSpace + '\'' +
                    '}';
        }
    }
}
