/*
 * Builds the request that starts a single-player game on the PK game service, wrapped in a shared
 * header whose sequence id comes from a time-based counter.
 */
package com.fentezo.games;

import android.text.TextUtils;

import com.fentezo.games.login.guest.LoginData;

import common.Header;

import ikxd.pkgame.IKXDPKGameUri;
import ikxd.pkgame.IKXDPkGameProto;
import ikxd.pkgame.PPkGameSinglePlayerGameReq;

public class PkGameRequestBuilder {
    /**
     * Seeded with the clock when the class loads, then only ever moved forward by nextSeqId.
     */
    private static long lastSeqId = System.currentTimeMillis();

    /**
     * 生成唯一序列号.
     */
    public static synchronized long nextSeqId() {
        // Takes the clock when it has moved past the last id, and otherwise adds one, so ids
        // strictly increase even within one millisecond: with a last id of 1000 and a clock
        // reading of 1000, the result is 1001; if the clock then reads 1001, the next id is 1002.
        // Synchronized keeps concurrent callers from getting the same id.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis > lastSeqId) {
            lastSeqId = currentTimeMillis;
        } else {
            lastSeqId += 1;
        }
        return lastSeqId;
    }


    /**
     * 构建一个请求头（序列号、语言、来源系统等）.
     */
    public static Header.Builder buildHeader(String sname) {
        // Returns the builder unbuilt so callers can override fields before build; each call uses
        // up a fresh sequence id.
        return new Header.Builder()
                .code(0L)
                .seqid(nextSeqId())
                .lang("zh_CN")
                .back_ground(false)
                .sname(sname);
    }

    /**
     * 构造PK服务开始单人玩法协议包.
     *
     * @param gameId app游戏唯一标识
     */
    public static IKXDPkGameProto buildSinglePlayerGameProto(String gameId, String uid, String token, String source, boolean fromMatch, LoginData loginData) {
        // A null or empty gameId yields null instead of a proto, so callers must check for it.
        if (TextUtils.isEmpty(gameId)) {
            return null;
        }

        // loginData must not be null; a null nick, avatar or uid becomes an empty string, uid is
        // sent as the room id, and fromMatch is sent as create_nx.
        PPkGameSinglePlayerGameReq.Builder reqBuilder = new PPkGameSinglePlayerGameReq.Builder().game_id(gameId).nick(loginData.nick == null ? "" : loginData.nick).avatar_url(loginData.avatar == null ? "" : loginData.avatar).sex((long)loginData.sex).room_id(uid==null?"":uid).create_nx(fromMatch);
        reqBuilder.source(source);
        PPkGameSinglePlayerGameReq req = reqBuilder.build();

        Header header = buildHeader("ikxd_pkgame_d").build();
        return new IKXDPkGameProto.Builder()
                .header(header)
                .uri(IKXDPKGameUri.kUriIKXDPKGameSinglePlayerGameReq)
                .single_player_game_req(req)
                .build();
    }

}
