package com.sellavan.app;

import android.app.Application;

public class MyApplication extends Application {
}
