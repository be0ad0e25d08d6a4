/*
 * Three permission hooks that check, record or remove a no-more-prompts flag for a permission,
 * each returning a boolean.
 */
package com.huawei.fastsdk;

public interface ISystemDPListener {
    boolean checkNoMorePromptsPermission(String permission);

    boolean recordNoMorePromptsPermission(String permission);

    boolean removeNoMorePromptsPermission(String permission);
}
