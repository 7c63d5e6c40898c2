package com.eldaria.wpn;

public class HttpURLConnection {
}
