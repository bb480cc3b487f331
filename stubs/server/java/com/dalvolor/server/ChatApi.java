// Replacement of the community's API server for tests: what the chat asks the server.
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

import com.dalvolor.server.Model.School;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat keeps its conversations and messages in its own (in-process) cloud; of the server it
 * asks the details of the schools that its group chats are about (school/getmultischool). The
 * names and icons of users (user/getBaseUserAvatars) are MainTabsApi's.
 */
public final class ChatApi {

    private ChatApi() {
    }

    public static void register(Router r, Store s) {
        r.add("school/getmultischool", req -> schools(req, s));
    }

    /** Param schools: school ids, comma separated; the details of those that exist, in that order. */
    static Object schools(Request req, Store s) {
        List<Object> found = new ArrayList<>();
        for (String id : req.require("schools").split(",")) {
            School school = s.schools.get(id.trim());
            if (school != null) {
                found.add(MainTabsApi.schoolJson(req, s, school));
            }
        }
        return Reply.list(found);
    }
}
