package com.tortetia.litegames;

/**
 * The "IUserInfoProvider" API of the UserAuth module, as the module registry names it. It declares
 * nothing of its own yet; callers only look it up.
 */
public interface AccountInfoService {
}
