/*
 * Maps each message-type constant to the fixed integer it carries on the wire, and maps integers
 * back to constants. Each constant stores its declared number, and getValue returns it when
 * encoding. fromValue turns a decoded integer back into a constant through a switch that lists the
 * same pairs. The Wire enum adapter built from the class relies on these two methods. Numbers run
 * 0, 10 to 44, 100 to 130 and 200 to 201, and the gaps between those runs are unassigned.
 */
package ikxd.pkgame;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum IKXDPKGameUri implements WireEnum {
  /**
   * The constant with value 0, which IKXDPkGameProto exposes as its DEFAULT_URI.
   */
  kUriIKXDPkGameNone(0),

  /**
   * From here on each number is part of the encoded format, so renumbering or reusing one changes
   * how existing encoded messages decode. Every change must also be mirrored in the fromValue
   * switch.
   */
  kUriIKXDPkGameUserMatchReq(10),

  kUriIKXDPkGameUserMatchRes(11),

  kUriIKXDPkGameCancelUserMatchReq(12),

  kUriIKXDPkGameCancelUserMatchRes(13),

  kUriIKXDPkGameUserMatchNotify(14),

  kUriIKXDPkGameUserMatchHeartbeatReq(15),

  kUriIKXDPkGameUserMatchHeartbeatRes(16),

  kUriIKXDPkGameImPkReq(17),

  kUriIKXDPkGameImPkRes(18),

  kUriIKXDPkGameImPkAcceptReq(19),

  kUriIKXDPkGameImPkAcceptRes(20),

  kUriIKXDPKGameImPkAcceptNotify(21),

  kUriIKXDPkGameImPkNotify(22),

  kUriIKXDPkGameImPkCancelReq(23),

  kUriIKXDPkGameImPkCancelRes(24),

  kUriIKXDPkGameImPkCancelNotify(25),

  kUriIKXDPKGameSinglePlayerGameReq(26),

  kUriIKXDPKGameSinglePlayerGameRes(27),

  kUriIKXDPKGameImPkCheckReq(28),

  kUriIKXDPKGameImPkCheckRes(29),

  kUriIKXDPkGameUserMatchToIMReq(30),

  kUriIKXDPkGameUserMatchToIMRes(31),

  kUriIKXDPkGameCancelUserMatchToIMReq(32),

  kUriIKXDPkGameCancelUserMatchToIMRes(33),

  kUriIKXDPkGameUserMatchToIMNotify(34),

  kUriIKXDPkGameUserMatchToIMHeartbeatReq(35),

  kUriIKXDPkGameUserMatchToIMHeartbeatRes(36),

  kUriIKXDPkGameUserMatchToIMRecentRecordReq(37),

  kUriIKXDPkGameUserMatchToIMRecentRecordRes(38),

  kUriIKXDPkGameIndepGameAcceptReq(39),

  kUriIKXDPkGameIndepGameAcceptRes(40),

  kUriSendAiImReq(41),

  kUriSendAiImRes(42),

  kUriUser2V2MatchNotify(43),

  kUriUser2V2TeammateLeaveNotify(44),

  /**
   * A second run starts at 100, which leaves 45 to 99 with no constant, so fromValue returns null
   * for any of them.
   */
  kUriCreateTeamReq(100),

  kUriCreateTeamRes(101),

  kUriImInviteCreateTeamReq(102),

  kUriImInviteCreateTeamRes(103),

  kUriImCancelCreateTeamReq(104),

  kUriImCancelCreateTeamRes(105),

  kUriJoinTeamReq(106),

  kUriJoinTeamRes(107),

  kUriLeaveTeamReq(108),

  kUriLeaveTeamRes(109),

  kUriTeamChangeNotify(110),

  kUriTeamHeartbeatReq(111),

  kUriTeamHeartbeatRes(112),

  kUriTeamMatchReq(113),

  kUriTeamMatchRes(114),

  kUriTeamMatchStartNotify(115),

  kUriTeamMatchNotify(116),

  kUriTeamMatchCancelReq(117),

  kUriTeamMatchCancelRes(118),

  kUriTeamMatchCancelNotify(119),

  kUriTeamPlayAgainReq(120),

  kUriTeamPlayAgainRes(121),

  kUriTeamGetTeamInfoReq(122),

  kUriTeamGetTeamInfoRes(123),

  kUriTeamGetGameInfoReq(124),

  kUriTeamGetGameInfoRes(125),

  kUriTeamImInviteAcceptReq(126),

  kUriTeamImInviteAcceptRes(127),

  kUriTeamImInviteAcceptNotify(128),

  kUriTeamChangeTemplateReq(129),

  kUriTeamChangeTemplateRes(130),

  /**
   * The last run starts at 200, so 131 to 199 and anything above 201 have no constant.
   */
  kUriGameVersionLimitReq(200),

  kUriGameVersionLimitRes(201);

  /**
   * The adapter reads and writes a constant as its protobuf varint integer, using getValue to
   * encode and fromValue to decode.
   */
  public static final ProtoAdapter<IKXDPKGameUri> ADAPTER = ProtoAdapter.newEnumAdapter(IKXDPKGameUri.class);

  /**
   * The wire number of the constant, set once by the constructor and never changed afterwards.
   */
  private final int value;

  IKXDPKGameUri(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static IKXDPKGameUri fromValue(int value) {
    // The cases must list exactly the numbers declared above; a constant declared but missing here
    // could still be encoded but would come back as null when decoded. For example, 43 returns
    // kUriUser2V2MatchNotify, while 45 falls through to default.
    switch (value) {
      case 0: return kUriIKXDPkGameNone;
      case 10: return kUriIKXDPkGameUserMatchReq;
      case 11: return kUriIKXDPkGameUserMatchRes;
      case 12: return kUriIKXDPkGameCancelUserMatchReq;
      case 13: return kUriIKXDPkGameCancelUserMatchRes;
      case 14: return kUriIKXDPkGameUserMatchNotify;
      case 15: return kUriIKXDPkGameUserMatchHeartbeatReq;
      case 16: return kUriIKXDPkGameUserMatchHeartbeatRes;
      case 17: return kUriIKXDPkGameImPkReq;
      case 18: return kUriIKXDPkGameImPkRes;
      case 19: return kUriIKXDPkGameImPkAcceptReq;
      case 20: return kUriIKXDPkGameImPkAcceptRes;
      case 21: return kUriIKXDPKGameImPkAcceptNotify;
      case 22: return kUriIKXDPkGameImPkNotify;
      case 23: return kUriIKXDPkGameImPkCancelReq;
      case 24: return kUriIKXDPkGameImPkCancelRes;
      case 25: return kUriIKXDPkGameImPkCancelNotify;
      case 26: return kUriIKXDPKGameSinglePlayerGameReq;
      case 27: return kUriIKXDPKGameSinglePlayerGameRes;
      case 28: return kUriIKXDPKGameImPkCheckReq;
      case 29: return kUriIKXDPKGameImPkCheckRes;
      case 30: return kUriIKXDPkGameUserMatchToIMReq;
      case 31: return kUriIKXDPkGameUserMatchToIMRes;
      case 32: return kUriIKXDPkGameCancelUserMatchToIMReq;
      case 33: return kUriIKXDPkGameCancelUserMatchToIMRes;
      case 34: return kUriIKXDPkGameUserMatchToIMNotify;
      case 35: return kUriIKXDPkGameUserMatchToIMHeartbeatReq;
      case 36: return kUriIKXDPkGameUserMatchToIMHeartbeatRes;
      case 37: return kUriIKXDPkGameUserMatchToIMRecentRecordReq;
      case 38: return kUriIKXDPkGameUserMatchToIMRecentRecordRes;
      case 39: return kUriIKXDPkGameIndepGameAcceptReq;
      case 40: return kUriIKXDPkGameIndepGameAcceptRes;
      case 41: return kUriSendAiImReq;
      case 42: return kUriSendAiImRes;
      case 43: return kUriUser2V2MatchNotify;
      case 44: return kUriUser2V2TeammateLeaveNotify;
      case 100: return kUriCreateTeamReq;
      case 101: return kUriCreateTeamRes;
      case 102: return kUriImInviteCreateTeamReq;
      case 103: return kUriImInviteCreateTeamRes;
      case 104: return kUriImCancelCreateTeamReq;
      case 105: return kUriImCancelCreateTeamRes;
      case 106: return kUriJoinTeamReq;
      case 107: return kUriJoinTeamRes;
      case 108: return kUriLeaveTeamReq;
      case 109: return kUriLeaveTeamRes;
      case 110: return kUriTeamChangeNotify;
      case 111: return kUriTeamHeartbeatReq;
      case 112: return kUriTeamHeartbeatRes;
      case 113: return kUriTeamMatchReq;
      case 114: return kUriTeamMatchRes;
      case 115: return kUriTeamMatchStartNotify;
      case 116: return kUriTeamMatchNotify;
      case 117: return kUriTeamMatchCancelReq;
      case 118: return kUriTeamMatchCancelRes;
      case 119: return kUriTeamMatchCancelNotify;
      case 120: return kUriTeamPlayAgainReq;
      case 121: return kUriTeamPlayAgainRes;
      case 122: return kUriTeamGetTeamInfoReq;
      case 123: return kUriTeamGetTeamInfoRes;
      case 124: return kUriTeamGetGameInfoReq;
      case 125: return kUriTeamGetGameInfoRes;
      case 126: return kUriTeamImInviteAcceptReq;
      case 127: return kUriTeamImInviteAcceptRes;
      case 128: return kUriTeamImInviteAcceptNotify;
      case 129: return kUriTeamChangeTemplateReq;
      case 130: return kUriTeamChangeTemplateRes;
      case 200: return kUriGameVersionLimitReq;
      case 201: return kUriGameVersionLimitRes;
      // Negative numbers and every gap between runs end up here, so callers get null rather than
      // an exception and must check for it.
      default: return null;
    }
  }

  /**
   * This number, not the ordinal, is what gets written. For example, kUriCreateTeamReq has ordinal
   * 36 but writes 100, so reordering the declarations does not change the encoding.
   */
  @Override
  public int getValue() {
    return value;
  }
}
