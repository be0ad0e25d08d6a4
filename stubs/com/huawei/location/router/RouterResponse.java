// Stand-in for the HMS location kit's RouterResponse: the reply of a kit call routed to the
// location service (its JSON body).
package com.huawei.location.router;

public class RouterResponse {
    private final String body;

    public RouterResponse(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
