/*
 * Collects users' personal details and groups of user GUIDs. addUser appends a UserPii to a list
 * in call order, keeping duplicates. addGuid files a GUID under the group for its role id,
 * creating that group with the given token on first use. getGuidGroups returns the groups in
 * HashMap iteration order, not in the order they were created.
 */
package com.fenbeza.android.webapi.models.syncp;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsersPiiList {
    /**
     * getUsers returns this list itself, so callers can change its contents.
     */
    private List<UserPii> users = new ArrayList<>();
    @SuppressLint("UseSparseArrays")
    private Map<Integer, UserPiiGuidGroup> guidGroups = new HashMap<>();

    public void addUser(String guid, String email, String firstName, String lastName) {
        UserPii user = new UserPii(guid, email, firstName, lastName);
        users.add(user);
    }

    public List<UserPii> getUsers() {
        return users;
    }

    public void addGuid(String guid, int rolId, String token) {
        // The token is kept only when the group is first created. Example: addGuid("a",1,"t1")
        // then addGuid("b",1,"t2") gives one group [a, b] with token "t1", and "t2" is dropped.
        UserPiiGuidGroup group = guidGroups.get(rolId);
        if (null == group) {
            group = new UserPiiGuidGroup(rolId, token);
            guidGroups.put(rolId, group);
        }
        group.add(guid);
    }

    public List<UserPiiGuidGroup> getGuidGroups() {
        // Each call returns a new list, but the groups in it are shared, so adding to a group
        // changes this container.
        return new ArrayList<>(guidGroups.values());
    }

    /**
     * The group is itself the list of GUIDs and does not remove repeats. As a non-static inner
     * class, each group keeps a reference to its UsersPiiList.
     */
    public class UserPiiGuidGroup extends ArrayList<String> {
        // Group of user GUIDs sharing a role id and token
        private final int rolId_;
        private final String token_;

        private UserPiiGuidGroup(int rolId, String token) {
            this.rolId_ = rolId;
            this.token_ = token;
        }

        public int getRolId() {
            return rolId_;
        }

        public String getToken() {
            return token_;
        }
    }

    public class UserPii {
        private final String guid;
        private final String email;
        private final String firstName;
        private final String lastName;

        private UserPii(String guid, String email, String firstName, String lastName) {
            this.guid = guid;
            this.email = email;
            this.firstName = firstName;
            this.lastName = lastName;
        }

        public String getEmail() {
            return email;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getGuid() {
            return guid;
        }

        public String getLastName() {
            return lastName;
        }

        @Override
        public String toString() {
            return "UserPii{" +
                    "firstName_='" + firstName + '\'' +
                    ", lastName_='" + lastName + '\'' +
                    ", email_='" + email + '\'' +
                    ", GUID='" + guid + '\'' +
                    '}';
        }
    }
}
