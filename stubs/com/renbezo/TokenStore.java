package com.renbezo;

/** Stand-in for the offer wall SDK's token store: a type only (AppConfig.tokenStore). */
final class TokenStore {
}
