/*
 * Expands ${name} placeholders in text by looking up a string resource of that name in the
 * context's package. Text is scanned left to right into a builder. A placeholder whose name is not
 * a plain identifier, or has no matching resource, is left as written, and \${ turns into a
 * literal ${.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

public class PlaceholderResolver {

    private final Context context;
    private final ResourceAccessor resources;

    public PlaceholderResolver(Context context, ResourceAccessor resources) {
        this.context = context;
        this.resources = resources;
    }

    /**
     * The text must not be null. Example: if resource "app" is "Demo", "a${app}b" becomes
     * "aDemob", "\${app}" becomes "${app}", "${x}" stays "${x}", and "${x" with no closing brace
     * is copied unchanged.
     */
    public String replacePlaceholders(String text) {
        StringBuilder normalized = new StringBuilder(text.length());
        int start = 0;
        int length = text.length();

        while (start < length) {
            // 只匹配 ${...} 关键字符，$ 或 { 不成对出现不会当成占位符
            int variableStart = text.indexOf("${", start);
            if (variableStart == -1) {
                return normalized.append(text, start, length).toString();
            } else if (variableStart - 1 >= 0 && text.charAt(variableStart - 1) == '\\') {
                // 转义的 `\${`：去掉反斜杠，保留 `$`，下次循环从 `{` 开始
                normalized.append(text, start, variableStart - 1);
                normalized.append('$');
                // Resuming at the '{' rather than the '$' stops the escaped "${" from being
                // matched again on the next search.
                start = variableStart + 1;
                continue;
            }
            int variableNameStart = variableStart + 2;
            // The first '}' after the name ends the placeholder, so everything between "${" and
            // that brace is taken as the name.
            int variableEnd = text.indexOf('}', variableNameStart);
            if (variableEnd != -1) {
                String variableName = extractIdentifier(text, variableNameStart, variableEnd);
                String packageName = resolveString(variableName);

                if (packageName == null) {
                    // Only "${" is kept, and scanning resumes right after it, so a placeholder
                    // inside the span still expands. With b resolving to "B", "${a${b}" gives
                    // "${aB".
                    normalized.append(text, start, variableNameStart);
                    // 下次循环应该从`${`之后继续寻找
                    start = variableNameStart;
                } else {
                    normalized.append(text, start, variableStart);
                    normalized.append(packageName);
                    // 忽略 `}` 字符，下次循环从`}`之后继续寻找
                    start = variableEnd + 1;
                }
            } else {
                normalized.append(text, start, length);
                return normalized.toString();
            }
        }

        return normalized.toString();
    }

    private String extractIdentifier(String source, int start, int endIndex) {
        boolean accept = true;

        for (int i = start; i < endIndex; i++) {
            char chr = source.charAt(i);
            if (('0' > chr || chr > '9') &&
                    ('a' > chr || chr > 'z') &&
                    ('A' > chr || chr > 'Z') &&
                    chr != '_') {
                accept = false;
                break;
            }
        }

        // A character other than an ASCII letter, digit or underscore makes the name empty, and
        // resolveString treats that as unresolved, as it does "${}".
        return accept ? source.substring(start, endIndex) : "";
    }

    private String resolveString(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        int stringId = resources.getResourceId(name, "string", context.getPackageName());
        // A zero id is treated as no such resource, so the placeholder stays in the text.
        if (stringId == 0) {
            return null;
        }
        return resources.getResources().getString(stringId);
    }
}
