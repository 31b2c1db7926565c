/*
 * Holds a failure code fixed at construction. reason, subCode and retryCount have no setters here,
 * and toString shows only code and reason.
 */
package result;

public class FailResult {

    private int code = 0;
    private String reason = null;
    private int subCode = -1;
    private int retryCount = -1;

    public FailResult(int code) {
        super();
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "FailResult{" +
                ", code=" + code +
                ", reason='" + reason + '\'' +
                '}';
    }
}
