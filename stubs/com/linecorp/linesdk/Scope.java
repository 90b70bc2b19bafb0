// Stand-in for the LINE SDK's login permission scopes (the SDK is not served): only the scope the
// app asks for.
package com.linecorp.linesdk;

public enum Scope {
    PROFILE
}
