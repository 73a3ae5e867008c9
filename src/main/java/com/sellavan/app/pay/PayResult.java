package com.sellavan.app.pay;

/** The Alipay answer "resultStatus={..};memo={..};result={..}": its status (9000 paid, 8000 confirming). */
public class PayResult {
    private final String raw;
    private String resultStatus;

    public PayResult(String raw) {
        this.raw = raw;
        parse();
    }

    public void parse() {
        if (raw == null) return;
        for (String part : raw.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
