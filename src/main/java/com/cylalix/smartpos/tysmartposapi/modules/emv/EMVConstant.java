/*
 * Holds the integer codes of the EMV module: transaction statuses, contact versus contactless
 * channel, result codes, flow variants, kernel identifiers and cardholder verification methods.
 * The nested static classes only group the constants, and nothing ties a given int to one group.
 * The same number can mean different things in different groups: 0x20 is declined in Status but
 * online PIN in Cvm. Callers therefore need to know which group a returned value comes from before
 * comparing it.
 */
package com.cylalix.smartpos.tysmartposapi.modules.emv;

public class EMVConstant {

    /**
     * Statuses step by 0x10 from 0x10 to 0xA0, with 0xF0 as the unset default, the same value Cvm
     * uses for not applicable.
     */
    public static class Status {
        /**
         * default
         */
        public static final int STATUS_NA = 0xF0;
        /**
         * EMV and quics kernel rsp
         */
        public static final int STATUS_APPROVED = 0x10;
        public static final int STATUS_DECLINED = 0x20;
        public static final int STATUS_ONLINE_REQUEST = 0x30;
        public static final int STATUS_END_APPLICATION = 0x40;
        public static final int STATUS_SELECT_NEXT = 0x50;
        public static final int STATUS_TRY_ANOTHER_INTERFACE = 0x60;
        /**
         * The seven values from 0x10 to 0x70 are listed as answers from both the EMV and quics
         * kernels.
         */
        public static final int STATUS_TRY_AGAIN = 0x70;
        /**
         * only quics kernel rsp
         */
        public static final int STATUS_TC_TO_ARQC = 0x80;
        /**
         * 0x80 to 0xA0 are listed as answers from the quics kernel only, so they are not expected
         * from the plain EMV kernel.
         */
        public static final int STATUS_TC_TO_AAC = 0x90;
        public static final int STATUS_ARQC_ODA = 0xA0;
    }

    public static class ChannelType {
        public static final int CONTACT = 0;
        public static final int CONTACTLESS = 1;
    }

    /**
     * Zero means success, every error is negative and ONLINE_REQUEST is the only positive code. So
     * a test of result < 0 separates failures from both success and an online request.
     */
    public static class ResultCode {

        public static final int OK = 0;
        public static final int ERR = -1;
        public static final int ERR_PARAMETER = -2;
        public static final int ERR_OUT_OF_MEMORY = -3;
        public static final int ERR_TIMEOUT = -4;
        public static final int ERR_NONE_DATA = -5;
        public static final int ERR_PROCESSING = -6;
        /**
         * Because this is 1 and not 0, a caller that treats only OK as success will handle an
         * online request as something other than success.
         */
        public static final int ONLINE_REQUEST = 1;
        /**
         * Unlike the other errors this one asks for the kernel to be run again rather than ending
         * the process.
         */
        public static final int ERR_KERNEL_RESTART = -8;
    }

    /***
     * emv 流程
     * 标准流程、简单流程、快速流程、快速简单流程
     */
    public static class Flow {
        /**
         * 标准emv流程
         */
        public static final int STANDARD_EMV = 1;
        /**
         * 简单流程
         */
        public static final int SIMPLE_EMV = 2;
        /**
         * 快速emv
         */
        public static final int QUICK_EMV = 3;
        /**
         * 快速简单流程
         */
        public static final int QUICK_SIMPLE_EMV = 4;
    }

    /***
     * emv内核类型
     */
    public static class KernelType {
        /**
         * Null kernel
         */
        public static final int KERNEL_TYPE_NULL = 0;
        /**
         * EMV kernel
         */
        public static final int KERNEL_TYPE_EMV = 1;
        /**
         * Mastercard kernel
         */
        public static final int KERNEL_TYPE_MASTER = 2;
        /**
         * Visa kernel
         */
        public static final int KERNEL_TYPE_VISA = 3;
        /**
         * Amex kernel
         */
        public static final int KERNEL_TYPE_AXP = 4;
        /**
         * JCB kernel
         */
        public static final int KERNEL_TYPE_JCB = 5;
        /**
         * Discover kernel
         */
        public static final int KERNEL_TYPE_DISCOVER = 6;
        /**
         * Quics kernel
         */
        public static final int KERNEL_TYPE_QUICS = 7;
        /**
         * Unified Custom NSICCS kernel
         */
        public static final int KERNEL_TYPE_NSICCS = 8;
        /**
         * Pure kernel
         */
        public static final int KERNEL_TYPE_PURE = 45;
        /**
         * MIR kernel
         */
        public static final int KERNEL_TYPE_MIR = 67;
        /**
         * Rupay_Paywave kernel
         */
        public static final int KERNEL_TYPE_RUPAY = 13;

    }

    /***
     * emv验证持卡人方式  cvm
     */
    public static class Cvm {
        /**
         * No CVM
         */
        public static final int CVM_NO_CVM = 0x00;
        /**
         * Signature
         */
        public static final int CVM_SIGNATURE = 0x10;
        /**
         * Online PIN
         */
        public static final int CVM_ONLINE_PIN = 0x20;
        /**
         * MIR Online PIN
         */
        public static final int CVM_MIR_ONLINE_PIN = 0x02;
        /**
         * CDCVM pass
         */
        public static final int CVM_CONFIRM_CODE_VERIFIED = 0x30;
        /**
         * N/A
         */
        public static final int CVM_NA = 0xF0;
    }


}
