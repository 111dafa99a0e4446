package com.pelrolor.util;

/**
 * Base of the 4GMark API answers (login, signup, fleet).
 */
public class ApiResponse {
}
