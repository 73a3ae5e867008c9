package com.sellavan.app.activity.user.complain;

/** Feedback on the app: the complaint form without an order. */
public class FeedbackActivity extends ReportSuggestActivity {
}
