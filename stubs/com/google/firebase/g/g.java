// Stand-in for the user-agent publisher type: a() gives the user agent.
package com.google.firebase.g;

public interface g {
    String a();
}
