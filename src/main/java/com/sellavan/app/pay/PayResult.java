package com.sellavan.app.pay;

/** The Alipay answer "resultStatus={..};memo={..};result={..}" split into its parts. */
public class PayResult {
    private final String raw;
    private String resultStatus;
    private String memo;
    private String result;

    public PayResult(String raw) {
        this.raw = raw;
        parse();
    }

    public void parse() {
        if (raw == null) return;
        for (String part : raw.split(";")) {
            int open = part.indexOf("={");
            if (open < 0 || !part.endsWith("}")) continue;
            String key = part.substring(0, open), value = part.substring(open + 2, part.length() - 1);
            if (key.equals("resultStatus")) resultStatus = value;
            else if (key.equals("memo")) memo = value;
            else if (key.equals("result")) result = value;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
