/*
 * Holds forty protobuf enum types that share one file descriptor, and exposes that descriptor
 * through getDescriptor once the static block at the end has built it. Each nested enum maps wire
 * numbers to constants with forNumber and maps constants back with getNumber. Each also ties
 * itself to the shared descriptor by a fixed position in getEnumTypes(), counting down from 39 for
 * ContactMatchType to 0 for ChannelMark. Descriptor lookups go by EnumValueDescriptor index rather
 * than by number, so the declaration order of constants matters while the numbers themselves may
 * have gaps. Unknown numbers give null from forNumber, and UNRECOGNIZED comes back from
 * valueOf(EnumValueDescriptor) when the index is -1; it refuses to report a number.
 */
package com.miriren.common.entity.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

/**
 * Not instantiable; every member is static, and the nested enums reach the shared descriptor
 * through the static getDescriptor below.
 */
public final class Enums {
    /**
     * Assigned once, inside the assigner callback of the static block at the end of the class;
     * nothing else in this class writes it.
     */
    private static Descriptors.FileDescriptor descriptor;

    /**
     * The private constructor keeps callers from creating instances of a holder that has no
     * instance state.
     */
    private Enums() {
    }

    /**
     * Widens the full registry to its lite base type and delegates, so both overloads behave the
     * same.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        // The cast forces the call to pick the ExtensionRegistryLite overload rather than
        // recursing into this one.
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * The body is empty, so calling either overload leaves the registry unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Any outside call here first triggers class initialization, which runs the static block and
     * fills the field before this returns.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        // If the static block has finished, this is the root descriptor that every nested
        // getDescriptor indexes into.
        return descriptor;
    }

    /**
     * Four match kinds numbered 0 to 3, plus UNRECOGNIZED; this type's descriptor sits at position
     * 39 of the shared enum list, the highest index used in this class.
     */
    public enum ContactMatchType
            implements ProtocolMessageEnum {
        /**
         * <code>TYPE_NONE_MATCH = 0;</code>
         */
        TYPE_NONE_MATCH(0),
        /**
         * <code>TYPE_NAME_MATCH = 1;</code>
         */
        TYPE_NAME_MATCH(1),
        /**
         * <code>TYPE_MOBILE_MATCH = 2;</code>
         */
        TYPE_MOBILE_MATCH(2),
        /**
         * <code>TYPE_EMAIL_MATCH = 3;</code>
         */
        TYPE_EMAIL_MATCH(3),
        /**
         * Declared last so its ordinal (4) follows every descriptor index; its -1 never reaches
         * callers, because getNumber throws for it and forNumber never returns it.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>TYPE_NONE_MATCH = 0;</code>
         */
        public static final int TYPE_NONE_MATCH_VALUE = 0;
        /**
         * <code>TYPE_NAME_MATCH = 1;</code>
         */
        public static final int TYPE_NAME_MATCH_VALUE = 1;
        /**
         * <code>TYPE_MOBILE_MATCH = 2;</code>
         */
        public static final int TYPE_MOBILE_MATCH_VALUE = 2;
        /**
         * <code>TYPE_EMAIL_MATCH = 3;</code>
         */
        public static final int TYPE_EMAIL_MATCH_VALUE = 3;
        /**
         * The lookup object handed out by internalGetValueMap forwards every number to forNumber,
         * so 2 gives TYPE_MOBILE_MATCH and 7 gives null.
         */
        private static final Internal.EnumLiteMap<
                ContactMatchType> internalValueMap =
                new Internal.EnumLiteMap<ContactMatchType>() {
                    public ContactMatchType findValueByNumber(int number) {
                        return ContactMatchType.forNumber(number);
                    }
                };
        /**
         * Cached once because values() builds a fresh array on each call;
         * valueOf(EnumValueDescriptor) indexes it by descriptor position, which matches
         * declaration order 0..3.
         */
        private static final ContactMatchType[] VALUES = values();
        /**
         * The wire number from each constant's declaration; callers read it back through
         * getNumber.
         */
        private final int value;

        ContactMatchType(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ContactMatchType valueOf(int value) {
            // Kept for older callers; the result is exactly that of forNumber, including null for
            // numbers outside 0..3.
            return forNumber(value);
        }

        /**
         * Maps a wire number to its constant by switch. A number without a case, such as -1 or 4,
         * yields null rather than UNRECOGNIZED, so callers must check for null.
         */
        public static ContactMatchType forNumber(int value) {
            switch (value) {
                case 0:
                    return TYPE_NONE_MATCH;
                case 1:
                    return TYPE_NAME_MATCH;
                case 2:
                    return TYPE_MOBILE_MATCH;
                case 3:
                    return TYPE_EMAIL_MATCH;
                default:
                    return null;
            }
        }

        /**
         * Returns the one shared map instance, so repeated calls give the same object.
         */
        public static Internal.EnumLiteMap<ContactMatchType>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Index 39 must stay in step with this enum's position in the shared descriptor's
            // list; if that position shifts, this type binds to another enum's descriptor.
            return Enums.getDescriptor().getEnumTypes().get(39);
        }

        /**
         * Converts a value descriptor back to a constant by its index, not by its number.
         */
        public static ContactMatchType valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Identity check: a descriptor from any other enum type, even one with the same value
            // names, is rejected with IllegalArgumentException.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // An index of -1 marks a value with no declared counterpart; it maps to UNRECOGNIZED
            // instead of reaching an array access that would fail.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Here the index equals the number, so index 3 gives TYPE_EMAIL_MATCH; this holds
            // because the numbers run 0..3 without gaps.
            return VALUES[desc.getIndex()];
        }

        /**
         * Reports the wire number; UNRECOGNIZED has no real number, so asking it for one throws
         * rather than leaking -1.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // Uses ordinal() as the position in the descriptor's value list; this lines up because
            // the four constants are declared at ordinals 0..3 in descriptor order, ahead of
            // UNRECOGNIZED.
            return getDescriptor().getValues().get(ordinal());
        }

        /**
         * Instance-side access to the same descriptor as the static getDescriptor, as
         * ProtocolMessageEnum requires.
         */
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Three notification kinds numbered 0 to 2; the descriptor is entry 38 of the shared list.
     */
    public enum PushNotifyType
            implements ProtocolMessageEnum {
        /**
         * <code>TYPE_UNKNOWN = 0;</code>
         */
        TYPE_UNKNOWN(0),
        /**
         * <pre>
         *新消息
         * </pre>
         *
         * <code>TYPE_NEW_MESSAGE = 1;</code>
         */
        TYPE_NEW_MESSAGE(1),
        /**
         * <pre>
         *呼叫邀请
         * </pre>
         *
         * <code>TYPE_SIGNALING_INVITE_NOTIFY = 2;</code>
         */
        TYPE_SIGNALING_INVITE_NOTIFY(2),
        /**
         * Ordinal 3, past the three real values; forNumber never produces it, and getNumber throws
         * for it.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>TYPE_UNKNOWN = 0;</code>
         */
        public static final int TYPE_UNKNOWN_VALUE = 0;
        /**
         * <pre>
         *新消息
         * </pre>
         *
         * <code>TYPE_NEW_MESSAGE = 1;</code>
         */
        public static final int TYPE_NEW_MESSAGE_VALUE = 1;
        /**
         * <pre>
         *呼叫邀请
         * </pre>
         *
         * <code>TYPE_SIGNALING_INVITE_NOTIFY = 2;</code>
         */
        public static final int TYPE_SIGNALING_INVITE_NOTIFY_VALUE = 2;
        /**
         * Every lookup through this map lands in forNumber, so 1 resolves to TYPE_NEW_MESSAGE and
         * 3 resolves to null.
         */
        private static final Internal.EnumLiteMap<
                PushNotifyType> internalValueMap =
                new Internal.EnumLiteMap<PushNotifyType>() {
                    public PushNotifyType findValueByNumber(int number) {
                        return PushNotifyType.forNumber(number);
                    }
                };
        /**
         * A single copy of the constants in declaration order, so descriptor index 2 reads
         * TYPE_SIGNALING_INVITE_NOTIFY without allocating a new array.
         */
        private static final PushNotifyType[] VALUES = values();
        private final int value;

        PushNotifyType(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static PushNotifyType valueOf(int value) {
            // Same result as forNumber for every input; an unknown number such as 5 still gives
            // null.
            return forNumber(value);
        }

        /**
         * Numbers 0, 1 and 2 each have a case; anything else falls to default and returns null.
         */
        public static PushNotifyType forNumber(int value) {
            switch (value) {
                case 0:
                    return TYPE_UNKNOWN;
                case 1:
                    return TYPE_NEW_MESSAGE;
                case 2:
                    return TYPE_SIGNALING_INVITE_NOTIFY;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<PushNotifyType>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Position 38 ties this type to its descriptor entry; changing the order of enum types
            // in the shared data without updating this index breaks valueOf and
            // getValueDescriptor.
            return Enums.getDescriptor().getEnumTypes().get(38);
        }

        public static PushNotifyType valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Rejects value descriptors that belong to a different enum type, compared by object
            // identity.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 returns UNRECOGNIZED, so the array below is never read with a negative
            // index.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Indexes 0..2 give the constants in declaration order, which here match their
            // numbers.
            return VALUES[desc.getIndex()];
        }

        /**
         * UNRECOGNIZED throws here; the three real constants return 0, 1 or 2.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // Ordinal and descriptor position agree for TYPE_UNKNOWN, TYPE_NEW_MESSAGE and
            // TYPE_SIGNALING_INVITE_NOTIFY because they are declared in descriptor order.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Two read states, 0 and 1; the descriptor is entry 37 of the shared list.
     */
    public enum ConferenceUpdateNtyStatus
            implements ProtocolMessageEnum {
        /**
         * <pre>
         *未读
         * </pre>
         *
         * <code>NTY_STATUS_UNREAD = 0;</code>
         */
        NTY_STATUS_UNREAD(0),
        /**
         * <pre>
         *已读
         * </pre>
         *
         * <code>NTY_STATUS_READ = 1;</code>
         */
        NTY_STATUS_READ(1),
        /**
         * Ordinal 2 follows both real values; it is reached through a descriptor index of -1, not
         * through a number.
         */
        UNRECOGNIZED(-1);

        /**
         * <pre>
         *未读
         * </pre>
         *
         * <code>NTY_STATUS_UNREAD = 0;</code>
         */
        public static final int NTY_STATUS_UNREAD_VALUE = 0;
        /**
         * <pre>
         *已读
         * </pre>
         *
         * <code>NTY_STATUS_READ = 1;</code>
         */
        public static final int NTY_STATUS_READ_VALUE = 1;
        /**
         * The map delegates to forNumber, so 0 gives NTY_STATUS_UNREAD and 2 gives null.
         */
        private static final Internal.EnumLiteMap<
                ConferenceUpdateNtyStatus> internalValueMap =
                new Internal.EnumLiteMap<ConferenceUpdateNtyStatus>() {
                    public ConferenceUpdateNtyStatus findValueByNumber(int number) {
                        return ConferenceUpdateNtyStatus.forNumber(number);
                    }
                };
        /**
         * Holds the two real constants at positions 0 and 1, then UNRECOGNIZED at 2.
         */
        private static final ConferenceUpdateNtyStatus[] VALUES = values();
        private final int value;

        ConferenceUpdateNtyStatus(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ConferenceUpdateNtyStatus valueOf(int value) {
            // Identical to forNumber, including null for any number other than 0 or 1.
            return forNumber(value);
        }

        /**
         * Only 0 and 1 map to constants; a negative number, or any number above 1, returns null.
         */
        public static ConferenceUpdateNtyStatus forNumber(int value) {
            switch (value) {
                case 0:
                    return NTY_STATUS_UNREAD;
                case 1:
                    return NTY_STATUS_READ;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ConferenceUpdateNtyStatus>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 37 of the shared enum list; the index must match where this type appears in
            // the descriptor data.
            return Enums.getDescriptor().getEnumTypes().get(37);
        }

        public static ConferenceUpdateNtyStatus valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // A value descriptor from another type fails here with IllegalArgumentException before
            // any index is read.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Returns UNRECOGNIZED for an index of -1 instead of touching the array.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Descriptor index 1 reads NTY_STATUS_READ; index and number coincide for this enum.
            return VALUES[desc.getIndex()];
        }

        /**
         * Guards against reporting -1 for UNRECOGNIZED by throwing instead.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // Relies on NTY_STATUS_UNREAD and NTY_STATUS_READ being declared in descriptor order
            // at ordinals 0 and 1.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Five update kinds numbered 0 to 4; the descriptor is entry 36 of the shared list.
     */
    public enum ConferenceUpdateType
            implements ProtocolMessageEnum {
        /**
         * <code>TYPE_INVITED_ME = 0;</code>
         */
        TYPE_INVITED_ME(0),
        /**
         * <code>TYPE_UPDATED_INFO = 1;</code>
         */
        TYPE_UPDATED_INFO(1),
        /**
         * <code>TYPE_CANCELLED_CONF = 2;</code>
         */
        TYPE_CANCELLED_CONF(2),
        /**
         * <code>TYPE_ADDED_ATTACHMENT = 3;</code>
         */
        TYPE_ADDED_ATTACHMENT(3),
        /**
         * <pre>
         *移除会议成员
         * </pre>
         *
         * <code>TYPE_REMOVED_ME = 4;</code>
         */
        TYPE_REMOVED_ME(4),
        /**
         * Ordinal 5, after the five real values; getNumber refuses it.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>TYPE_INVITED_ME = 0;</code>
         */
        public static final int TYPE_INVITED_ME_VALUE = 0;
        /**
         * <code>TYPE_UPDATED_INFO = 1;</code>
         */
        public static final int TYPE_UPDATED_INFO_VALUE = 1;
        /**
         * <code>TYPE_CANCELLED_CONF = 2;</code>
         */
        public static final int TYPE_CANCELLED_CONF_VALUE = 2;
        /**
         * <code>TYPE_ADDED_ATTACHMENT = 3;</code>
         */
        public static final int TYPE_ADDED_ATTACHMENT_VALUE = 3;
        /**
         * <pre>
         *移除会议成员
         * </pre>
         *
         * <code>TYPE_REMOVED_ME = 4;</code>
         */
        public static final int TYPE_REMOVED_ME_VALUE = 4;
        /**
         * The map forwards to forNumber: 4 gives TYPE_REMOVED_ME and 5 gives null.
         */
        private static final Internal.EnumLiteMap<
                ConferenceUpdateType> internalValueMap =
                new Internal.EnumLiteMap<ConferenceUpdateType>() {
                    public ConferenceUpdateType findValueByNumber(int number) {
                        return ConferenceUpdateType.forNumber(number);
                    }
                };
        /**
         * The cached constants let descriptor index 2 read TYPE_CANCELLED_CONF with no per-call
         * array copy.
         */
        private static final ConferenceUpdateType[] VALUES = values();
        private final int value;

        ConferenceUpdateType(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ConferenceUpdateType valueOf(int value) {
            // Behaves as forNumber does, returning null for numbers outside 0..4.
            return forNumber(value);
        }

        /**
         * Five cases cover 0..4 contiguously; any other number falls through to null.
         */
        public static ConferenceUpdateType forNumber(int value) {
            switch (value) {
                case 0:
                    return TYPE_INVITED_ME;
                case 1:
                    return TYPE_UPDATED_INFO;
                case 2:
                    return TYPE_CANCELLED_CONF;
                case 3:
                    return TYPE_ADDED_ATTACHMENT;
                case 4:
                    return TYPE_REMOVED_ME;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ConferenceUpdateType>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 36 binds this type to its descriptor; the index has to follow the order of
            // types in the shared data.
            return Enums.getDescriptor().getEnumTypes().get(36);
        }

        public static ConferenceUpdateType valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // A mismatched enum type is refused; the comparison is by reference, not by name.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // UNRECOGNIZED stands in for index -1 so the array lookup below is skipped.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 3 gives TYPE_ADDED_ATTACHMENT; with no gaps in numbering, index and number
            // agree.
            return VALUES[desc.getIndex()];
        }

        /**
         * Throws for UNRECOGNIZED; otherwise returns the declared number, 0 to 4.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // Ordinals 0..4 match descriptor positions because the constants follow descriptor
            // order.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Three roles numbered 0 to 2; the descriptor is entry 35 of the shared list.
     */
    public enum ConferenceRole
            implements ProtocolMessageEnum {
        /**
         * <code>ROLE_NORMAL = 0;</code>
         */
        ROLE_NORMAL(0),
        /**
         * <code>ROLE_HOST = 1;</code>
         */
        ROLE_HOST(1),
        /**
         * <code>ROLE_EXPERT = 2;</code>
         */
        ROLE_EXPERT(2),
        /**
         * Ordinal 3, after ROLE_EXPERT; it never comes out of forNumber.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>ROLE_NORMAL = 0;</code>
         */
        public static final int ROLE_NORMAL_VALUE = 0;
        /**
         * <code>ROLE_HOST = 1;</code>
         */
        public static final int ROLE_HOST_VALUE = 1;
        /**
         * <code>ROLE_EXPERT = 2;</code>
         */
        public static final int ROLE_EXPERT_VALUE = 2;
        /**
         * Resolves numbers through forNumber, so 1 gives ROLE_HOST and -1 gives null.
         */
        private static final Internal.EnumLiteMap<
                ConferenceRole> internalValueMap =
                new Internal.EnumLiteMap<ConferenceRole>() {
                    public ConferenceRole findValueByNumber(int number) {
                        return ConferenceRole.forNumber(number);
                    }
                };
        /**
         * Declaration-order copy of the constants; valueOf(EnumValueDescriptor) reads it by
         * descriptor index.
         */
        private static final ConferenceRole[] VALUES = values();
        private final int value;

        ConferenceRole(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ConferenceRole valueOf(int value) {
            // Same as forNumber; kept only as a second entry point under the older name.
            return forNumber(value);
        }

        /**
         * Covers 0..2; any other value, including a negative one, returns null.
         */
        public static ConferenceRole forNumber(int value) {
            switch (value) {
                case 0:
                    return ROLE_NORMAL;
                case 1:
                    return ROLE_HOST;
                case 2:
                    return ROLE_EXPERT;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ConferenceRole>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 35 must match this type's position among the shared descriptor's enum types.
            return Enums.getDescriptor().getEnumTypes().get(35);
        }

        public static ConferenceRole valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Rejects descriptors that belong to any enum other than this one.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Maps index -1 to UNRECOGNIZED before the array is read.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Descriptor index 2 yields ROLE_EXPERT; index and number match here.
            return VALUES[desc.getIndex()];
        }

        /**
         * Throws for UNRECOGNIZED so that -1 is never reported as a role number.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // ROLE_NORMAL, ROLE_HOST and ROLE_EXPERT sit at ordinals 0..2, the same as their
            // descriptor positions.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Four attendance states numbered 0 to 3; the descriptor is entry 34 of the shared list.
     */
    public enum ConferenceAttendStatus
            implements ProtocolMessageEnum {
        /**
         * <code>ATTEND_UNSPECIFIED = 0;</code>
         */
        ATTEND_UNSPECIFIED(0),
        /**
         * <code>ATTEND_NO = 1;</code>
         */
        ATTEND_NO(1),
        /**
         * <code>ATTEND_IN = 2;</code>
         */
        ATTEND_IN(2),
        /**
         * <code>ATTEND_OUT = 3;</code>
         */
        ATTEND_OUT(3),
        /**
         * Ordinal 4, after ATTEND_OUT; it carries -1 internally but never reports it.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>ATTEND_UNSPECIFIED = 0;</code>
         */
        public static final int ATTEND_UNSPECIFIED_VALUE = 0;
        /**
         * <code>ATTEND_NO = 1;</code>
         */
        public static final int ATTEND_NO_VALUE = 1;
        /**
         * <code>ATTEND_IN = 2;</code>
         */
        public static final int ATTEND_IN_VALUE = 2;
        /**
         * <code>ATTEND_OUT = 3;</code>
         */
        public static final int ATTEND_OUT_VALUE = 3;
        /**
         * Number lookups go to forNumber: 3 gives ATTEND_OUT and 4 gives null.
         */
        private static final Internal.EnumLiteMap<
                ConferenceAttendStatus> internalValueMap =
                new Internal.EnumLiteMap<ConferenceAttendStatus>() {
                    public ConferenceAttendStatus findValueByNumber(int number) {
                        return ConferenceAttendStatus.forNumber(number);
                    }
                };
        /**
         * The cached array avoids copying values() on each descriptor lookup; positions 0..3 hold
         * the real states.
         */
        private static final ConferenceAttendStatus[] VALUES = values();
        private final int value;

        ConferenceAttendStatus(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ConferenceAttendStatus valueOf(int value) {
            // Delegates to forNumber with the same null result for numbers outside 0..3.
            return forNumber(value);
        }

        /**
         * Four cases for 0..3; default returns null for everything else.
         */
        public static ConferenceAttendStatus forNumber(int value) {
            switch (value) {
                case 0:
                    return ATTEND_UNSPECIFIED;
                case 1:
                    return ATTEND_NO;
                case 2:
                    return ATTEND_IN;
                case 3:
                    return ATTEND_OUT;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ConferenceAttendStatus>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 34 must agree with where this enum sits in the shared descriptor data.
            return Enums.getDescriptor().getEnumTypes().get(34);
        }

        public static ConferenceAttendStatus valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // A value descriptor of a different enum type throws here.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 gives UNRECOGNIZED rather than an out-of-range read.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 2 reads ATTEND_IN; the contiguous numbering keeps index and number equal.
            return VALUES[desc.getIndex()];
        }

        /**
         * UNRECOGNIZED throws; the four real states return 0 to 3.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // Ordinal equals descriptor position for the four states declared before UNRECOGNIZED.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Three confirmation states numbered 0 to 2; the descriptor is entry 33 of the shared list.
     */
    public enum ConferenceConfirmStatus
            implements ProtocolMessageEnum {
        /**
         * <code>CONFIRM_UNSPECIFIED = 0;</code>
         */
        CONFIRM_UNSPECIFIED(0),
        /**
         * <code>CONFIRM_ACCEPT = 1;</code>
         */
        CONFIRM_ACCEPT(1),
        /**
         * <code>CONFIRM_REJECT = 2;</code>
         */
        CONFIRM_REJECT(2),
        /**
         * Ordinal 3; reached through a descriptor index of -1, never through a number.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>CONFIRM_UNSPECIFIED = 0;</code>
         */
        public static final int CONFIRM_UNSPECIFIED_VALUE = 0;
        /**
         * <code>CONFIRM_ACCEPT = 1;</code>
         */
        public static final int CONFIRM_ACCEPT_VALUE = 1;
        /**
         * <code>CONFIRM_REJECT = 2;</code>
         */
        public static final int CONFIRM_REJECT_VALUE = 2;
        /**
         * The map calls forNumber, so 2 gives CONFIRM_REJECT and 3 gives null.
         */
        private static final Internal.EnumLiteMap<
                ConferenceConfirmStatus> internalValueMap =
                new Internal.EnumLiteMap<ConferenceConfirmStatus>() {
                    public ConferenceConfirmStatus findValueByNumber(int number) {
                        return ConferenceConfirmStatus.forNumber(number);
                    }
                };
        /**
         * Three real constants at positions 0..2, then UNRECOGNIZED at 3.
         */
        private static final ConferenceConfirmStatus[] VALUES = values();
        private final int value;

        ConferenceConfirmStatus(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ConferenceConfirmStatus valueOf(int value) {
            // Equivalent to forNumber, null included.
            return forNumber(value);
        }

        /**
         * Only 0, 1 and 2 resolve; every other input returns null.
         */
        public static ConferenceConfirmStatus forNumber(int value) {
            switch (value) {
                case 0:
                    return CONFIRM_UNSPECIFIED;
                case 1:
                    return CONFIRM_ACCEPT;
                case 2:
                    return CONFIRM_REJECT;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ConferenceConfirmStatus>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 33 links this type to the shared descriptor; it must move if the order of
            // types changes.
            return Enums.getDescriptor().getEnumTypes().get(33);
        }

        public static ConferenceConfirmStatus valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Identity comparison of enum types; a foreign descriptor is refused.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Returns UNRECOGNIZED for index -1.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Descriptor index 1 gives CONFIRM_ACCEPT, matching its number.
            return VALUES[desc.getIndex()];
        }

        /**
         * Throws for UNRECOGNIZED instead of returning -1.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // Descriptor position comes from ordinal(), which matches for the three states
            // declared in order.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Five lifecycle states numbered 0 to 4; the descriptor is entry 32 of the shared list.
     */
    public enum ConferenceState
            implements ProtocolMessageEnum {
        /**
         * <code>STATE_UNSPECIFIED = 0;</code>
         */
        STATE_UNSPECIFIED(0),
        /**
         * <code>STATE_SCHEDULE = 1;</code>
         */
        STATE_SCHEDULE(1),
        /**
         * <code>STATE_GOING = 2;</code>
         */
        STATE_GOING(2),
        /**
         * <code>STATE_CLOSE = 3;</code>
         */
        STATE_CLOSE(3),
        /**
         * <code>STATE_CANCEL = 4;</code>
         */
        STATE_CANCEL(4),
        /**
         * Ordinal 5, following STATE_CANCEL; getNumber throws for it.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>STATE_UNSPECIFIED = 0;</code>
         */
        public static final int STATE_UNSPECIFIED_VALUE = 0;
        /**
         * <code>STATE_SCHEDULE = 1;</code>
         */
        public static final int STATE_SCHEDULE_VALUE = 1;
        /**
         * <code>STATE_GOING = 2;</code>
         */
        public static final int STATE_GOING_VALUE = 2;
        /**
         * <code>STATE_CLOSE = 3;</code>
         */
        public static final int STATE_CLOSE_VALUE = 3;
        /**
         * <code>STATE_CANCEL = 4;</code>
         */
        public static final int STATE_CANCEL_VALUE = 4;
        /**
         * Looks numbers up through forNumber: 2 gives STATE_GOING and 9 gives null.
         */
        private static final Internal.EnumLiteMap<
                ConferenceState> internalValueMap =
                new Internal.EnumLiteMap<ConferenceState>() {
                    public ConferenceState findValueByNumber(int number) {
                        return ConferenceState.forNumber(number);
                    }
                };
        /**
         * Declaration-order constants read by descriptor index; STATE_CLOSE is at position 3.
         */
        private static final ConferenceState[] VALUES = values();
        private final int value;

        ConferenceState(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ConferenceState valueOf(int value) {
            // Returns exactly what forNumber returns for the same input.
            return forNumber(value);
        }

        /**
         * The cases 0..4 cover every declared state; default gives null.
         */
        public static ConferenceState forNumber(int value) {
            switch (value) {
                case 0:
                    return STATE_UNSPECIFIED;
                case 1:
                    return STATE_SCHEDULE;
                case 2:
                    return STATE_GOING;
                case 3:
                    return STATE_CLOSE;
                case 4:
                    return STATE_CANCEL;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ConferenceState>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 32 of the shared list; it has to match this enum's place in the descriptor
            // data.
            return Enums.getDescriptor().getEnumTypes().get(32);
        }

        public static ConferenceState valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // A descriptor of another enum type is rejected by reference comparison.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 becomes UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 4 reads STATE_CANCEL; numbers run without gaps, so index equals number.
            return VALUES[desc.getIndex()];
        }

        /**
         * Refuses UNRECOGNIZED; the others return 0 to 4.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // The five states sit at ordinals 0..4 in descriptor order, so ordinal() is a valid
            // position.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Five notification kinds numbered 0 to 4; the descriptor is entry 31 of the shared list.
     */
    public enum InviteOrShareNty
            implements ProtocolMessageEnum {
        /**
         * <code>SELF_SEND_INVITE = 0;</code>
         */
        SELF_SEND_INVITE(0),
        /**
         * <code>RECEIVE_NEW_INVITATION = 1;</code>
         */
        RECEIVE_NEW_INVITATION(1),
        /**
         * <code>BE_ACCEPTED = 2;</code>
         */
        BE_ACCEPTED(2),
        /**
         * <code>BE_REJECTED = 3;</code>
         */
        BE_REJECTED(3),
        /**
         * <code>BE_SHARED = 4;</code>
         */
        BE_SHARED(4),
        /**
         * Ordinal 5, after BE_SHARED; forNumber never returns it.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>SELF_SEND_INVITE = 0;</code>
         */
        public static final int SELF_SEND_INVITE_VALUE = 0;
        /**
         * <code>RECEIVE_NEW_INVITATION = 1;</code>
         */
        public static final int RECEIVE_NEW_INVITATION_VALUE = 1;
        /**
         * <code>BE_ACCEPTED = 2;</code>
         */
        public static final int BE_ACCEPTED_VALUE = 2;
        /**
         * <code>BE_REJECTED = 3;</code>
         */
        public static final int BE_REJECTED_VALUE = 3;
        /**
         * <code>BE_SHARED = 4;</code>
         */
        public static final int BE_SHARED_VALUE = 4;
        /**
         * Forwards to forNumber: 1 gives RECEIVE_NEW_INVITATION and 6 gives null.
         */
        private static final Internal.EnumLiteMap<
                InviteOrShareNty> internalValueMap =
                new Internal.EnumLiteMap<InviteOrShareNty>() {
                    public InviteOrShareNty findValueByNumber(int number) {
                        return InviteOrShareNty.forNumber(number);
                    }
                };
        /**
         * Cached constants; position 3 holds BE_REJECTED.
         */
        private static final InviteOrShareNty[] VALUES = values();
        private final int value;

        InviteOrShareNty(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static InviteOrShareNty valueOf(int value) {
            // Same contract as forNumber; an unknown number gives null.
            return forNumber(value);
        }

        /**
         * Covers 0..4; anything else returns null.
         */
        public static InviteOrShareNty forNumber(int value) {
            switch (value) {
                case 0:
                    return SELF_SEND_INVITE;
                case 1:
                    return RECEIVE_NEW_INVITATION;
                case 2:
                    return BE_ACCEPTED;
                case 3:
                    return BE_REJECTED;
                case 4:
                    return BE_SHARED;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<InviteOrShareNty>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 31 must match where this type appears among the shared enum types.
            return Enums.getDescriptor().getEnumTypes().get(31);
        }

        public static InviteOrShareNty valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // A value descriptor belonging to another type throws IllegalArgumentException.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // UNRECOGNIZED for index -1, so the array is never read at -1.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 0 yields SELF_SEND_INVITE; index and number are equal throughout this enum.
            return VALUES[desc.getIndex()];
        }

        /**
         * Throws for UNRECOGNIZED; real values return their declared number.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // Ordinal lines up with descriptor position for the five values declared in order.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Three source kinds numbered 0 to 2; the descriptor is entry 30 of the shared list.
     */
    public enum InviteSourceType
            implements ProtocolMessageEnum {
        /**
         * <pre>
         *未知
         * </pre>
         *
         * <code>UNKNOWN = 0;</code>
         */
        UNKNOWN(0),
        /**
         * <pre>
         *发出的邀请
         * </pre>
         *
         * <code>SENDED = 1;</code>
         */
        SENDED(1),
        /**
         * <pre>
         *收到的邀请
         * </pre>
         *
         * <code>RECEIVED = 2;</code>
         */
        RECEIVED(2),
        /**
         * Ordinal 3, after RECEIVED; it has no wire number that callers can read.
         */
        UNRECOGNIZED(-1);

        /**
         * <pre>
         *未知
         * </pre>
         *
         * <code>UNKNOWN = 0;</code>
         */
        public static final int UNKNOWN_VALUE = 0;
        /**
         * <pre>
         *发出的邀请
         * </pre>
         *
         * <code>SENDED = 1;</code>
         */
        public static final int SENDED_VALUE = 1;
        /**
         * <pre>
         *收到的邀请
         * </pre>
         *
         * <code>RECEIVED = 2;</code>
         */
        public static final int RECEIVED_VALUE = 2;
        /**
         * Number lookups run through forNumber: 2 gives RECEIVED and 3 gives null.
         */
        private static final Internal.EnumLiteMap<
                InviteSourceType> internalValueMap =
                new Internal.EnumLiteMap<InviteSourceType>() {
                    public InviteSourceType findValueByNumber(int number) {
                        return InviteSourceType.forNumber(number);
                    }
                };
        /**
         * Holds UNKNOWN, SENDED and RECEIVED at positions 0..2, then UNRECOGNIZED.
         */
        private static final InviteSourceType[] VALUES = values();
        private final int value;

        InviteSourceType(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static InviteSourceType valueOf(int value) {
            // Delegates unchanged to forNumber.
            return forNumber(value);
        }

        /**
         * Only 0..2 resolve. The UNKNOWN constant for 0 is a real value and differs from
         * UNRECOGNIZED.
         */
        public static InviteSourceType forNumber(int value) {
            switch (value) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return SENDED;
                case 2:
                    return RECEIVED;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<InviteSourceType>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 30 must track this enum's position in the shared descriptor.
            return Enums.getDescriptor().getEnumTypes().get(30);
        }

        public static InviteSourceType valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Refuses descriptors of other enum types, compared by identity.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 maps to UNRECOGNIZED, not to UNKNOWN.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 1 reads SENDED, equal to its number.
            return VALUES[desc.getIndex()];
        }

        /**
         * UNRECOGNIZED throws, while UNKNOWN returns 0.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // The three real constants are declared in descriptor order, so ordinal() serves as
            // the position.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Three handling states numbered 0 to 2; the descriptor is entry 29 of the shared list.
     */
    public enum InviteStatus
            implements ProtocolMessageEnum {
        /**
         * <code>UNTREATED = 0;</code>
         */
        UNTREATED(0),
        /**
         * <code>AGREED = 1;</code>
         */
        AGREED(1),
        /**
         * <code>REFUSED = 2;</code>
         */
        REFUSED(2),
        /**
         * Ordinal 3, after REFUSED; forNumber never yields it.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>UNTREATED = 0;</code>
         */
        public static final int UNTREATED_VALUE = 0;
        /**
         * <code>AGREED = 1;</code>
         */
        public static final int AGREED_VALUE = 1;
        /**
         * <code>REFUSED = 2;</code>
         */
        public static final int REFUSED_VALUE = 2;
        /**
         * The map uses forNumber, so 0 gives UNTREATED and 4 gives null.
         */
        private static final Internal.EnumLiteMap<
                InviteStatus> internalValueMap =
                new Internal.EnumLiteMap<InviteStatus>() {
                    public InviteStatus findValueByNumber(int number) {
                        return InviteStatus.forNumber(number);
                    }
                };
        /**
         * Positions 0..2 hold the real states in declaration order.
         */
        private static final InviteStatus[] VALUES = values();
        private final int value;

        InviteStatus(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static InviteStatus valueOf(int value) {
            // Same output as forNumber for every number.
            return forNumber(value);
        }

        /**
         * Cases 0, 1 and 2; any other value returns null.
         */
        public static InviteStatus forNumber(int value) {
            switch (value) {
                case 0:
                    return UNTREATED;
                case 1:
                    return AGREED;
                case 2:
                    return REFUSED;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<InviteStatus>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 29 ties this type to the shared descriptor; it must match the type order
            // there.
            return Enums.getDescriptor().getEnumTypes().get(29);
        }

        public static InviteStatus valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // A foreign enum's value descriptor is rejected before indexing.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 returns UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 1 gives AGREED; index and number match here.
            return VALUES[desc.getIndex()];
        }

        /**
         * Throws for UNRECOGNIZED, otherwise returns 0, 1 or 2.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // UNTREATED, AGREED and REFUSED occupy ordinals 0..2, matching their descriptor
            // positions.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Two stream states, NoLive as 0 and Living as 1; the descriptor is entry 28 of the shared
     * list.
     */
    public enum OrganizationStreamStatus
            implements ProtocolMessageEnum {
        /**
         * <pre>
         *未直播
         * </pre>
         *
         * <code>NoLive = 0;</code>
         */
        NoLive(0),
        /**
         * <pre>
         *直播中
         * </pre>
         *
         * <code>Living = 1;</code>
         */
        Living(1),
        /**
         * Ordinal 2, after Living; getNumber throws for it.
         */
        UNRECOGNIZED(-1);

        /**
         * <pre>
         *未直播
         * </pre>
         *
         * <code>NoLive = 0;</code>
         */
        public static final int NoLive_VALUE = 0;
        /**
         * <pre>
         *直播中
         * </pre>
         *
         * <code>Living = 1;</code>
         */
        public static final int Living_VALUE = 1;
        /**
         * Resolves through forNumber: 1 gives Living and 2 gives null.
         */
        private static final Internal.EnumLiteMap<
                OrganizationStreamStatus> internalValueMap =
                new Internal.EnumLiteMap<OrganizationStreamStatus>() {
                    public OrganizationStreamStatus findValueByNumber(int number) {
                        return OrganizationStreamStatus.forNumber(number);
                    }
                };
        /**
         * NoLive at position 0 and Living at 1, read by descriptor index.
         */
        private static final OrganizationStreamStatus[] VALUES = values();
        private final int value;

        OrganizationStreamStatus(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static OrganizationStreamStatus valueOf(int value) {
            // Identical to forNumber.
            return forNumber(value);
        }

        /**
         * Only 0 and 1 resolve; any other number gives null.
         */
        public static OrganizationStreamStatus forNumber(int value) {
            switch (value) {
                case 0:
                    return NoLive;
                case 1:
                    return Living;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<OrganizationStreamStatus>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 28 must equal this enum's place among the shared enum types.
            return Enums.getDescriptor().getEnumTypes().get(28);
        }

        public static OrganizationStreamStatus valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Rejects a value descriptor from any other type.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 yields UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 0 reads NoLive and index 1 reads Living.
            return VALUES[desc.getIndex()];
        }

        /**
         * UNRECOGNIZED throws instead of returning -1.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // Both real constants are declared in descriptor order, so their ordinals are valid
            // positions.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Four scheme kinds numbered 0 to 3; the descriptor is entry 27 of the shared list.
     */
    public enum UrlSchemeType
            implements ProtocolMessageEnum {
        /**
         * <code>LOGIN = 0;</code>
         */
        LOGIN(0),
        /**
         * <code>LOGIN_WITH_TOKEN = 1;</code>
         */
        LOGIN_WITH_TOKEN(1),
        /**
         * <code>CALL = 2;</code>
         */
        CALL(2),
        /**
         * <code>LOGIN_AND_CALL = 3;</code>
         */
        LOGIN_AND_CALL(3),
        /**
         * Ordinal 4, after LOGIN_AND_CALL; forNumber never returns it.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>LOGIN = 0;</code>
         */
        public static final int LOGIN_VALUE = 0;
        /**
         * <code>LOGIN_WITH_TOKEN = 1;</code>
         */
        public static final int LOGIN_WITH_TOKEN_VALUE = 1;
        /**
         * <code>CALL = 2;</code>
         */
        public static final int CALL_VALUE = 2;
        /**
         * <code>LOGIN_AND_CALL = 3;</code>
         */
        public static final int LOGIN_AND_CALL_VALUE = 3;
        /**
         * The map hands numbers to forNumber: 3 gives LOGIN_AND_CALL and -2 gives null.
         */
        private static final Internal.EnumLiteMap<
                UrlSchemeType> internalValueMap =
                new Internal.EnumLiteMap<UrlSchemeType>() {
                    public UrlSchemeType findValueByNumber(int number) {
                        return UrlSchemeType.forNumber(number);
                    }
                };
        /**
         * Declaration-order constants, with CALL at position 2.
         */
        private static final UrlSchemeType[] VALUES = values();
        private final int value;

        UrlSchemeType(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static UrlSchemeType valueOf(int value) {
            // Same as forNumber, including null for numbers outside 0..3.
            return forNumber(value);
        }

        /**
         * Covers 0..3; default returns null.
         */
        public static UrlSchemeType forNumber(int value) {
            switch (value) {
                case 0:
                    return LOGIN;
                case 1:
                    return LOGIN_WITH_TOKEN;
                case 2:
                    return CALL;
                case 3:
                    return LOGIN_AND_CALL;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<UrlSchemeType>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 27 must stay aligned with where this type sits in the shared descriptor data.
            return Enums.getDescriptor().getEnumTypes().get(27);
        }

        public static UrlSchemeType valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // A descriptor of another enum type triggers IllegalArgumentException.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Returns UNRECOGNIZED when the index is -1.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 1 gives LOGIN_WITH_TOKEN, equal to its number.
            return VALUES[desc.getIndex()];
        }

        /**
         * Refuses UNRECOGNIZED; the others return 0 to 3.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // The four schemes sit at ordinals 0..3 in descriptor order.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Three brush actions numbered 0 to 2; the descriptor is entry 26 of the shared list.
     */
    public enum SlamBrushAction
            implements ProtocolMessageEnum {
        /**
         * <code>ACTION_DOWN = 0;</code>
         */
        ACTION_DOWN(0),
        /**
         * <code>ACTION_MOVE = 1;</code>
         */
        ACTION_MOVE(1),
        /**
         * <code>ACTION_UP = 2;</code>
         */
        ACTION_UP(2),
        /**
         * Ordinal 3, after ACTION_UP; it never comes from a number lookup.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>ACTION_DOWN = 0;</code>
         */
        public static final int ACTION_DOWN_VALUE = 0;
        /**
         * <code>ACTION_MOVE = 1;</code>
         */
        public static final int ACTION_MOVE_VALUE = 1;
        /**
         * <code>ACTION_UP = 2;</code>
         */
        public static final int ACTION_UP_VALUE = 2;
        /**
         * Forwards to forNumber, so 1 gives ACTION_MOVE and 3 gives null.
         */
        private static final Internal.EnumLiteMap<
                SlamBrushAction> internalValueMap =
                new Internal.EnumLiteMap<SlamBrushAction>() {
                    public SlamBrushAction findValueByNumber(int number) {
                        return SlamBrushAction.forNumber(number);
                    }
                };
        /**
         * Positions 0..2 hold ACTION_DOWN, ACTION_MOVE and ACTION_UP.
         */
        private static final SlamBrushAction[] VALUES = values();
        private final int value;

        SlamBrushAction(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static SlamBrushAction valueOf(int value) {
            // Delegates to forNumber with the same result.
            return forNumber(value);
        }

        /**
         * Only 0..2 resolve; other numbers give null.
         */
        public static SlamBrushAction forNumber(int value) {
            switch (value) {
                case 0:
                    return ACTION_DOWN;
                case 1:
                    return ACTION_MOVE;
                case 2:
                    return ACTION_UP;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<SlamBrushAction>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 26 must match this enum's position in the shared enum list.
            return Enums.getDescriptor().getEnumTypes().get(26);
        }

        public static SlamBrushAction valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Refuses descriptors from other enum types by reference comparison.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 becomes UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 2 reads ACTION_UP; index and number agree.
            return VALUES[desc.getIndex()];
        }

        /**
         * Throws for UNRECOGNIZED, otherwise returns 0..2.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // The three actions are declared in descriptor order, so ordinal() works as the
            // position.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Six mark kinds numbered 0 to 5; the descriptor is entry 25 of the shared list.
     */
    public enum SlamType
            implements ProtocolMessageEnum {
        /**
         * <code>MARK_ARROW = 0;</code>
         */
        MARK_ARROW(0),
        /**
         * <code>MARK_CIRCLE = 1;</code>
         */
        MARK_CIRCLE(1),
        /**
         * <code>MARK_ICON = 2;</code>
         */
        MARK_ICON(2),
        /**
         * <code>MARK_BRUSH = 3;</code>
         */
        MARK_BRUSH(3),
        /**
         * <code>MARK_TEXT = 4;</code>
         */
        MARK_TEXT(4),
        /**
         * <code>MARK_IMAGE = 5;</code>
         */
        MARK_IMAGE(5),
        /**
         * Ordinal 6, after MARK_IMAGE; getNumber throws for it.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>MARK_ARROW = 0;</code>
         */
        public static final int MARK_ARROW_VALUE = 0;
        /**
         * <code>MARK_CIRCLE = 1;</code>
         */
        public static final int MARK_CIRCLE_VALUE = 1;
        /**
         * <code>MARK_ICON = 2;</code>
         */
        public static final int MARK_ICON_VALUE = 2;
        /**
         * <code>MARK_BRUSH = 3;</code>
         */
        public static final int MARK_BRUSH_VALUE = 3;
        /**
         * <code>MARK_TEXT = 4;</code>
         */
        public static final int MARK_TEXT_VALUE = 4;
        /**
         * <code>MARK_IMAGE = 5;</code>
         */
        public static final int MARK_IMAGE_VALUE = 5;
        /**
         * The map resolves via forNumber: 5 gives MARK_IMAGE and 6 gives null.
         */
        private static final Internal.EnumLiteMap<
                SlamType> internalValueMap =
                new Internal.EnumLiteMap<SlamType>() {
                    public SlamType findValueByNumber(int number) {
                        return SlamType.forNumber(number);
                    }
                };
        /**
         * Cached constants; MARK_BRUSH is at position 3.
         */
        private static final SlamType[] VALUES = values();
        private final int value;

        SlamType(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static SlamType valueOf(int value) {
            // Returns what forNumber returns.
            return forNumber(value);
        }

        /**
         * Six cases cover 0..5 without gaps; everything else is null.
         */
        public static SlamType forNumber(int value) {
            switch (value) {
                case 0:
                    return MARK_ARROW;
                case 1:
                    return MARK_CIRCLE;
                case 2:
                    return MARK_ICON;
                case 3:
                    return MARK_BRUSH;
                case 4:
                    return MARK_TEXT;
                case 5:
                    return MARK_IMAGE;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<SlamType>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 25 must correspond to this type's place in the shared descriptor data.
            return Enums.getDescriptor().getEnumTypes().get(25);
        }

        public static SlamType valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // A value descriptor from another enum is rejected.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 gives UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 4 reads MARK_TEXT, matching its number.
            return VALUES[desc.getIndex()];
        }

        /**
         * UNRECOGNIZED throws; the six kinds return 0 to 5.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // Ordinals 0..5 equal the descriptor positions of the six declared kinds.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Four proxy kinds numbered 0 to 3; the descriptor is entry 24 of the shared list.
     */
    public enum ProxyProtocolType
            implements ProtocolMessageEnum {
        /**
         * <pre>
         *不使用代理
         * </pre>
         *
         * <code>NO_PROXY = 0;</code>
         */
        NO_PROXY(0),
        /**
         * <pre>
         *http代理
         * </pre>
         *
         * <code>HTTP_PROXY = 1;</code>
         */
        HTTP_PROXY(1),
        /**
         * <pre>
         *sock4代理
         * </pre>
         *
         * <code>SOCKS4_PROXY = 2;</code>
         */
        SOCKS4_PROXY(2),
        /**
         * <pre>
         *sock5代理
         * </pre>
         *
         * <code>SOCKS5_PROXY = 3;</code>
         */
        SOCKS5_PROXY(3),
        /**
         * Ordinal 4, after SOCKS5_PROXY; forNumber never returns it.
         */
        UNRECOGNIZED(-1);

        /**
         * <pre>
         *不使用代理
         * </pre>
         *
         * <code>NO_PROXY = 0;</code>
         */
        public static final int NO_PROXY_VALUE = 0;
        /**
         * <pre>
         *http代理
         * </pre>
         *
         * <code>HTTP_PROXY = 1;</code>
         */
        public static final int HTTP_PROXY_VALUE = 1;
        /**
         * <pre>
         *sock4代理
         * </pre>
         *
         * <code>SOCKS4_PROXY = 2;</code>
         */
        public static final int SOCKS4_PROXY_VALUE = 2;
        /**
         * <pre>
         *sock5代理
         * </pre>
         *
         * <code>SOCKS5_PROXY = 3;</code>
         */
        public static final int SOCKS5_PROXY_VALUE = 3;
        /**
         * Forwards numbers to forNumber: 2 gives SOCKS4_PROXY and 4 gives null.
         */
        private static final Internal.EnumLiteMap<
                ProxyProtocolType> internalValueMap =
                new Internal.EnumLiteMap<ProxyProtocolType>() {
                    public ProxyProtocolType findValueByNumber(int number) {
                        return ProxyProtocolType.forNumber(number);
                    }
                };
        /**
         * NO_PROXY through SOCKS5_PROXY at positions 0..3.
         */
        private static final ProxyProtocolType[] VALUES = values();
        private final int value;

        ProxyProtocolType(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ProxyProtocolType valueOf(int value) {
            // Same as forNumber.
            return forNumber(value);
        }

        /**
         * Covers 0..3; any other value gives null.
         */
        public static ProxyProtocolType forNumber(int value) {
            switch (value) {
                case 0:
                    return NO_PROXY;
                case 1:
                    return HTTP_PROXY;
                case 2:
                    return SOCKS4_PROXY;
                case 3:
                    return SOCKS5_PROXY;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ProxyProtocolType>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 24 must follow this enum's position in the shared descriptor.
            return Enums.getDescriptor().getEnumTypes().get(24);
        }

        public static ProxyProtocolType valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Rejects descriptors that belong to a different enum type.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 yields UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 1 gives HTTP_PROXY; index and number match.
            return VALUES[desc.getIndex()];
        }

        /**
         * Throws for UNRECOGNIZED rather than returning -1.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // The four proxy kinds are in descriptor order, so ordinal() locates them.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Two protocols, HTTP as 0 and HTTPS as 1; the descriptor is entry 23 of the shared list.
     */
    public enum ProtocolType
            implements ProtocolMessageEnum {
        /**
         * <code>HTTP = 0;</code>
         */
        HTTP(0),
        /**
         * <code>HTTPS = 1;</code>
         */
        HTTPS(1),
        /**
         * Ordinal 2, after HTTPS; getNumber throws for it.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>HTTP = 0;</code>
         */
        public static final int HTTP_VALUE = 0;
        /**
         * <code>HTTPS = 1;</code>
         */
        public static final int HTTPS_VALUE = 1;
        /**
         * The map calls forNumber: 1 gives HTTPS and 2 gives null.
         */
        private static final Internal.EnumLiteMap<
                ProtocolType> internalValueMap =
                new Internal.EnumLiteMap<ProtocolType>() {
                    public ProtocolType findValueByNumber(int number) {
                        return ProtocolType.forNumber(number);
                    }
                };
        /**
         * HTTP at position 0 and HTTPS at 1.
         */
        private static final ProtocolType[] VALUES = values();
        private final int value;

        ProtocolType(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ProtocolType valueOf(int value) {
            // Identical to forNumber.
            return forNumber(value);
        }

        /**
         * Only 0 and 1 resolve; other numbers return null.
         */
        public static ProtocolType forNumber(int value) {
            switch (value) {
                case 0:
                    return HTTP;
                case 1:
                    return HTTPS;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ProtocolType>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 23 must match this type's position among the shared enum types.
            return Enums.getDescriptor().getEnumTypes().get(23);
        }

        public static ProtocolType valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // A descriptor of another enum is refused.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 gives UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 0 reads HTTP and index 1 reads HTTPS.
            return VALUES[desc.getIndex()];
        }

        /**
         * UNRECOGNIZED throws; HTTP and HTTPS return 0 and 1.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // Both protocols are declared in descriptor order, so ordinal() is their position.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Three contact kinds numbered 0 to 2; the descriptor is entry 22 of the shared list.
     */
    public enum RecentContactType
            implements ProtocolMessageEnum {
        /**
         * <code>PEOPLE_TYPE = 0;</code>
         */
        PEOPLE_TYPE(0),
        /**
         * <code>GROUP_TYPE = 1;</code>
         */
        GROUP_TYPE(1),
        /**
         * <code>CONFERENCE_TYPE = 2;</code>
         */
        CONFERENCE_TYPE(2),
        /**
         * Ordinal 3, after CONFERENCE_TYPE; forNumber never returns it.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>PEOPLE_TYPE = 0;</code>
         */
        public static final int PEOPLE_TYPE_VALUE = 0;
        /**
         * <code>GROUP_TYPE = 1;</code>
         */
        public static final int GROUP_TYPE_VALUE = 1;
        /**
         * <code>CONFERENCE_TYPE = 2;</code>
         */
        public static final int CONFERENCE_TYPE_VALUE = 2;
        /**
         * Resolves via forNumber: 1 gives GROUP_TYPE and 5 gives null.
         */
        private static final Internal.EnumLiteMap<
                RecentContactType> internalValueMap =
                new Internal.EnumLiteMap<RecentContactType>() {
                    public RecentContactType findValueByNumber(int number) {
                        return RecentContactType.forNumber(number);
                    }
                };
        /**
         * PEOPLE_TYPE, GROUP_TYPE and CONFERENCE_TYPE at positions 0..2.
         */
        private static final RecentContactType[] VALUES = values();
        private final int value;

        RecentContactType(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static RecentContactType valueOf(int value) {
            // Same as forNumber.
            return forNumber(value);
        }

        /**
         * Covers 0..2; other numbers give null.
         */
        public static RecentContactType forNumber(int value) {
            switch (value) {
                case 0:
                    return PEOPLE_TYPE;
                case 1:
                    return GROUP_TYPE;
                case 2:
                    return CONFERENCE_TYPE;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<RecentContactType>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 22 must agree with where this enum sits in the shared descriptor.
            return Enums.getDescriptor().getEnumTypes().get(22);
        }

        public static RecentContactType valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Rejects value descriptors of other enum types.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 returns UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 2 reads CONFERENCE_TYPE; index and number agree.
            return VALUES[desc.getIndex()];
        }

        /**
         * Throws for UNRECOGNIZED.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // The three kinds follow descriptor order, so their ordinals are valid positions.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Three channel message kinds numbered 0 to 2; the descriptor is entry 21 of the shared list.
     */
    public enum ChannelMsgType
            implements ProtocolMessageEnum {
        /**
         * <code>TEXT_MSG = 0;</code>
         */
        TEXT_MSG(0),
        /**
         * <code>IMAGE_MSG = 1;</code>
         */
        IMAGE_MSG(1),
        /**
         * <code>FILE_MSG = 2;</code>
         */
        FILE_MSG(2),
        /**
         * Ordinal 3, after FILE_MSG; it has no readable number.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>TEXT_MSG = 0;</code>
         */
        public static final int TEXT_MSG_VALUE = 0;
        /**
         * <code>IMAGE_MSG = 1;</code>
         */
        public static final int IMAGE_MSG_VALUE = 1;
        /**
         * <code>FILE_MSG = 2;</code>
         */
        public static final int FILE_MSG_VALUE = 2;
        /**
         * The map forwards to forNumber: 0 gives TEXT_MSG and 3 gives null.
         */
        private static final Internal.EnumLiteMap<
                ChannelMsgType> internalValueMap =
                new Internal.EnumLiteMap<ChannelMsgType>() {
                    public ChannelMsgType findValueByNumber(int number) {
                        return ChannelMsgType.forNumber(number);
                    }
                };
        /**
         * TEXT_MSG, IMAGE_MSG and FILE_MSG at positions 0..2.
         */
        private static final ChannelMsgType[] VALUES = values();
        private final int value;

        ChannelMsgType(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ChannelMsgType valueOf(int value) {
            // Delegates to forNumber unchanged.
            return forNumber(value);
        }

        /**
         * Only 0..2 resolve; other numbers give null.
         */
        public static ChannelMsgType forNumber(int value) {
            switch (value) {
                case 0:
                    return TEXT_MSG;
                case 1:
                    return IMAGE_MSG;
                case 2:
                    return FILE_MSG;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ChannelMsgType>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 21 must match this type's place in the shared enum list.
            return Enums.getDescriptor().getEnumTypes().get(21);
        }

        public static ChannelMsgType valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // A descriptor of another type is refused, even one with equal value names.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 gives UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 1 reads IMAGE_MSG, matching its number.
            return VALUES[desc.getIndex()];
        }

        /**
         * UNRECOGNIZED throws; the three kinds return 0..2.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // The three kinds are declared in descriptor order, so ordinal() can index the value
            // list.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Eight delivery states numbered 0 to 7; the descriptor is entry 20 of the shared list.
     */
    public enum ChannelMsgStatus
            implements ProtocolMessageEnum {
        /**
         * <code>CHANNEL_MSG_STATUS_NONE = 0;</code>
         */
        CHANNEL_MSG_STATUS_NONE(0),
        /**
         * <pre>
         *待发送的消息
         * </pre>
         *
         * <code>CHANNEL_MSG_STATUS_SENDING = 1;</code>
         */
        CHANNEL_MSG_STATUS_SENDING(1),
        /**
         * <code>CHANNEL_MSG_STATUS_SENT = 2;</code>
         */
        CHANNEL_MSG_STATUS_SENT(2),
        /**
         * <code>CHANNEL_MSG_STATUS_SEND_FAILED = 3;</code>
         */
        CHANNEL_MSG_STATUS_SEND_FAILED(3),
        /**
         * <pre>
         *待接收的消息
         * </pre>
         *
         * <code>CHANNEL_MSG_STATUS_WAITING = 4;</code>
         */
        CHANNEL_MSG_STATUS_WAITING(4),
        /**
         * <pre>
         *正在接收的消息
         * </pre>
         *
         * <code>CHANNEL_MSG_STATUS_RECEIVING = 5;</code>
         */
        CHANNEL_MSG_STATUS_RECEIVING(5),
        /**
         * <code>CHANNEL_MSG_STATUS_RECEIVED = 6;</code>
         */
        CHANNEL_MSG_STATUS_RECEIVED(6),
        /**
         * <code>CHANNEL_MSG_STATUS_RECEIVE_FAILED = 7;</code>
         */
        CHANNEL_MSG_STATUS_RECEIVE_FAILED(7),
        /**
         * Ordinal 8, after CHANNEL_MSG_STATUS_RECEIVE_FAILED; forNumber never returns it.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>CHANNEL_MSG_STATUS_NONE = 0;</code>
         */
        public static final int CHANNEL_MSG_STATUS_NONE_VALUE = 0;
        /**
         * <pre>
         *待发送的消息
         * </pre>
         *
         * <code>CHANNEL_MSG_STATUS_SENDING = 1;</code>
         */
        public static final int CHANNEL_MSG_STATUS_SENDING_VALUE = 1;
        /**
         * <code>CHANNEL_MSG_STATUS_SENT = 2;</code>
         */
        public static final int CHANNEL_MSG_STATUS_SENT_VALUE = 2;
        /**
         * <code>CHANNEL_MSG_STATUS_SEND_FAILED = 3;</code>
         */
        public static final int CHANNEL_MSG_STATUS_SEND_FAILED_VALUE = 3;
        /**
         * <pre>
         *待接收的消息
         * </pre>
         *
         * <code>CHANNEL_MSG_STATUS_WAITING = 4;</code>
         */
        public static final int CHANNEL_MSG_STATUS_WAITING_VALUE = 4;
        /**
         * <pre>
         *正在接收的消息
         * </pre>
         *
         * <code>CHANNEL_MSG_STATUS_RECEIVING = 5;</code>
         */
        public static final int CHANNEL_MSG_STATUS_RECEIVING_VALUE = 5;
        /**
         * <code>CHANNEL_MSG_STATUS_RECEIVED = 6;</code>
         */
        public static final int CHANNEL_MSG_STATUS_RECEIVED_VALUE = 6;
        /**
         * <code>CHANNEL_MSG_STATUS_RECEIVE_FAILED = 7;</code>
         */
        public static final int CHANNEL_MSG_STATUS_RECEIVE_FAILED_VALUE = 7;
        /**
         * The map resolves through forNumber: 3 gives CHANNEL_MSG_STATUS_SEND_FAILED and 8 gives
         * null.
         */
        private static final Internal.EnumLiteMap<
                ChannelMsgStatus> internalValueMap =
                new Internal.EnumLiteMap<ChannelMsgStatus>() {
                    public ChannelMsgStatus findValueByNumber(int number) {
                        return ChannelMsgStatus.forNumber(number);
                    }
                };
        /**
         * Eight real constants at positions 0..7, then UNRECOGNIZED.
         */
        private static final ChannelMsgStatus[] VALUES = values();
        private final int value;

        ChannelMsgStatus(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ChannelMsgStatus valueOf(int value) {
            // Same as forNumber.
            return forNumber(value);
        }

        /**
         * Covers 0..7 contiguously; any other number returns null.
         */
        public static ChannelMsgStatus forNumber(int value) {
            switch (value) {
                case 0:
                    return CHANNEL_MSG_STATUS_NONE;
                case 1:
                    return CHANNEL_MSG_STATUS_SENDING;
                case 2:
                    return CHANNEL_MSG_STATUS_SENT;
                case 3:
                    return CHANNEL_MSG_STATUS_SEND_FAILED;
                case 4:
                    return CHANNEL_MSG_STATUS_WAITING;
                case 5:
                    return CHANNEL_MSG_STATUS_RECEIVING;
                case 6:
                    return CHANNEL_MSG_STATUS_RECEIVED;
                case 7:
                    return CHANNEL_MSG_STATUS_RECEIVE_FAILED;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ChannelMsgStatus>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 20 must track this enum's position in the shared descriptor data.
            return Enums.getDescriptor().getEnumTypes().get(20);
        }

        public static ChannelMsgStatus valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // ChatMsgStatus uses the same numbers 0..7, but its value descriptors fail this
            // identity check, so the two types cannot be swapped.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 yields UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 5 reads CHANNEL_MSG_STATUS_RECEIVING; the contiguous numbering keeps index
            // equal to number.
            return VALUES[desc.getIndex()];
        }

        /**
         * Throws for UNRECOGNIZED; the others return 0..7.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // The eight states sit at ordinals 0..7 in descriptor order.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Eight delivery states numbered 0 to 7, parallel to ChannelMsgStatus but a separate type; the
     * descriptor is entry 19 of the shared list.
     */
    public enum ChatMsgStatus
            implements ProtocolMessageEnum {
        /**
         * <code>CHAT_MSG_STATUS_NONE = 0;</code>
         */
        CHAT_MSG_STATUS_NONE(0),
        /**
         * <pre>
         *待发送的消息
         * </pre>
         *
         * <code>CHAT_MSG_STATUS_SENDING = 1;</code>
         */
        CHAT_MSG_STATUS_SENDING(1),
        /**
         * <code>CHAT_MSG_STATUS_SENT = 2;</code>
         */
        CHAT_MSG_STATUS_SENT(2),
        /**
         * <code>CHAT_MSG_STATUS_SEND_FAILED = 3;</code>
         */
        CHAT_MSG_STATUS_SEND_FAILED(3),
        /**
         * <pre>
         *待接收的消息
         * </pre>
         *
         * <code>CHAT_MSG_STATUS_WAITING = 4;</code>
         */
        CHAT_MSG_STATUS_WAITING(4),
        /**
         * <pre>
         *正在接收的消息
         * </pre>
         *
         * <code>CHAT_MSG_STATUS_RECEIVING = 5;</code>
         */
        CHAT_MSG_STATUS_RECEIVING(5),
        /**
         * <code>CHAT_MSG_STATUS_RECEIVED = 6;</code>
         */
        CHAT_MSG_STATUS_RECEIVED(6),
        /**
         * <code>CHAT_MSG_STATUS_RECEIVE_FAILED = 7;</code>
         */
        CHAT_MSG_STATUS_RECEIVE_FAILED(7),
        /**
         * Ordinal 8, after CHAT_MSG_STATUS_RECEIVE_FAILED; getNumber throws for it.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>CHAT_MSG_STATUS_NONE = 0;</code>
         */
        public static final int CHAT_MSG_STATUS_NONE_VALUE = 0;
        /**
         * <pre>
         *待发送的消息
         * </pre>
         *
         * <code>CHAT_MSG_STATUS_SENDING = 1;</code>
         */
        public static final int CHAT_MSG_STATUS_SENDING_VALUE = 1;
        /**
         * <code>CHAT_MSG_STATUS_SENT = 2;</code>
         */
        public static final int CHAT_MSG_STATUS_SENT_VALUE = 2;
        /**
         * <code>CHAT_MSG_STATUS_SEND_FAILED = 3;</code>
         */
        public static final int CHAT_MSG_STATUS_SEND_FAILED_VALUE = 3;
        /**
         * <pre>
         *待接收的消息
         * </pre>
         *
         * <code>CHAT_MSG_STATUS_WAITING = 4;</code>
         */
        public static final int CHAT_MSG_STATUS_WAITING_VALUE = 4;
        /**
         * <pre>
         *正在接收的消息
         * </pre>
         *
         * <code>CHAT_MSG_STATUS_RECEIVING = 5;</code>
         */
        public static final int CHAT_MSG_STATUS_RECEIVING_VALUE = 5;
        /**
         * <code>CHAT_MSG_STATUS_RECEIVED = 6;</code>
         */
        public static final int CHAT_MSG_STATUS_RECEIVED_VALUE = 6;
        /**
         * <code>CHAT_MSG_STATUS_RECEIVE_FAILED = 7;</code>
         */
        public static final int CHAT_MSG_STATUS_RECEIVE_FAILED_VALUE = 7;
        /**
         * Forwards to forNumber: 6 gives CHAT_MSG_STATUS_RECEIVED and 8 gives null.
         */
        private static final Internal.EnumLiteMap<
                ChatMsgStatus> internalValueMap =
                new Internal.EnumLiteMap<ChatMsgStatus>() {
                    public ChatMsgStatus findValueByNumber(int number) {
                        return ChatMsgStatus.forNumber(number);
                    }
                };
        /**
         * Cached constants; CHAT_MSG_STATUS_WAITING is at position 4.
         */
        private static final ChatMsgStatus[] VALUES = values();
        private final int value;

        ChatMsgStatus(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ChatMsgStatus valueOf(int value) {
            // Identical to forNumber.
            return forNumber(value);
        }

        /**
         * Eight cases for 0..7; anything else returns null.
         */
        public static ChatMsgStatus forNumber(int value) {
            switch (value) {
                case 0:
                    return CHAT_MSG_STATUS_NONE;
                case 1:
                    return CHAT_MSG_STATUS_SENDING;
                case 2:
                    return CHAT_MSG_STATUS_SENT;
                case 3:
                    return CHAT_MSG_STATUS_SEND_FAILED;
                case 4:
                    return CHAT_MSG_STATUS_WAITING;
                case 5:
                    return CHAT_MSG_STATUS_RECEIVING;
                case 6:
                    return CHAT_MSG_STATUS_RECEIVED;
                case 7:
                    return CHAT_MSG_STATUS_RECEIVE_FAILED;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ChatMsgStatus>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 19 must equal this type's place among the shared enum types.
            return Enums.getDescriptor().getEnumTypes().get(19);
        }

        public static ChatMsgStatus valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Value descriptors from ChannelMsgStatus or any other type are rejected here.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 gives UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 2 reads CHAT_MSG_STATUS_SENT; index and number coincide.
            return VALUES[desc.getIndex()];
        }

        /**
         * UNRECOGNIZED throws instead of reporting -1.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // The eight states follow descriptor order, so ordinal() is a valid position.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Eleven message modes whose numbers are not contiguous: 0 to 8, then 101 and 128; the
     * descriptor is entry 18 of the shared list.
     */
    public enum ChatMsgMode
            implements ProtocolMessageEnum {
        /**
         * <pre>
         *个人 消息
         * </pre>
         *
         * <code>CHAT_MsgMode_PrivateMsg = 0;</code>
         */
        CHAT_MsgMode_PrivateMsg(0),
        /**
         * <pre>
         *群组消息，群组会话的消息
         * </pre>
         *
         * <code>CHAT_MsgMode_GroupMsg = 1;</code>
         */
        CHAT_MsgMode_GroupMsg(1),
        /**
         * <pre>
         *房间消息
         * </pre>
         *
         * <code>CHAT_MsgMode_RoomMsg = 2;</code>
         */
        CHAT_MsgMode_RoomMsg(2),
        /**
         * <code>CHAT_MsgMode_ServerMsg = 3;</code>
         */
        CHAT_MsgMode_ServerMsg(3),
        /**
         * <pre>
         *系统消息
         * </pre>
         *
         * <code>CHAT_MsgMode_SystemMsg = 4;</code>
         */
        CHAT_MsgMode_SystemMsg(4),
        /**
         * <pre>
         *系统广告消息
         * </pre>
         *
         * <code>CHAT_MsgMode_SystemAd = 5;</code>
         */
        CHAT_MsgMode_SystemAd(5),
        /**
         * <pre>
         *应用通知
         * </pre>
         *
         * <code>CHAT_MsgMode_AppNotify = 6;</code>
         */
        CHAT_MsgMode_AppNotify(6),
        /**
         * <code>CHAT_MsgMode_AppOnlineHelp = 7;</code>
         */
        CHAT_MsgMode_AppOnlineHelp(7),
        /**
         * <pre>
         *会议应用消息
         * </pre>
         *
         * <code>CHAT_MsgMode_AppConf = 8;</code>
         */
        CHAT_MsgMode_AppConf(8),
        /**
         * <pre>
         *自动回复消息
         * </pre>
         *
         * <code>CHAT_MsgMode_AppAutoReplay = 101;</code>
         */
        CHAT_MsgMode_AppAutoReplay(101),
        /**
         * <code>CHAT_MsgMode_Max = 128;</code>
         */
        CHAT_MsgMode_Max(128),
        /**
         * Ordinal 11, after CHAT_MsgMode_Max; its -1 is never returned to callers.
         */
        UNRECOGNIZED(-1);

        /**
         * <pre>
         *个人 消息
         * </pre>
         *
         * <code>CHAT_MsgMode_PrivateMsg = 0;</code>
         */
        public static final int CHAT_MsgMode_PrivateMsg_VALUE = 0;
        /**
         * <pre>
         *群组消息，群组会话的消息
         * </pre>
         *
         * <code>CHAT_MsgMode_GroupMsg = 1;</code>
         */
        public static final int CHAT_MsgMode_GroupMsg_VALUE = 1;
        /**
         * <pre>
         *房间消息
         * </pre>
         *
         * <code>CHAT_MsgMode_RoomMsg = 2;</code>
         */
        public static final int CHAT_MsgMode_RoomMsg_VALUE = 2;
        /**
         * <code>CHAT_MsgMode_ServerMsg = 3;</code>
         */
        public static final int CHAT_MsgMode_ServerMsg_VALUE = 3;
        /**
         * <pre>
         *系统消息
         * </pre>
         *
         * <code>CHAT_MsgMode_SystemMsg = 4;</code>
         */
        public static final int CHAT_MsgMode_SystemMsg_VALUE = 4;
        /**
         * <pre>
         *系统广告消息
         * </pre>
         *
         * <code>CHAT_MsgMode_SystemAd = 5;</code>
         */
        public static final int CHAT_MsgMode_SystemAd_VALUE = 5;
        /**
         * <pre>
         *应用通知
         * </pre>
         *
         * <code>CHAT_MsgMode_AppNotify = 6;</code>
         */
        public static final int CHAT_MsgMode_AppNotify_VALUE = 6;
        /**
         * <code>CHAT_MsgMode_AppOnlineHelp = 7;</code>
         */
        public static final int CHAT_MsgMode_AppOnlineHelp_VALUE = 7;
        /**
         * <pre>
         *会议应用消息
         * </pre>
         *
         * <code>CHAT_MsgMode_AppConf = 8;</code>
         */
        public static final int CHAT_MsgMode_AppConf_VALUE = 8;
        /**
         * <pre>
         *自动回复消息
         * </pre>
         *
         * <code>CHAT_MsgMode_AppAutoReplay = 101;</code>
         */
        public static final int CHAT_MsgMode_AppAutoReplay_VALUE = 101;
        /**
         * <code>CHAT_MsgMode_Max = 128;</code>
         */
        public static final int CHAT_MsgMode_Max_VALUE = 128;
        /**
         * The map resolves via forNumber: 101 gives CHAT_MsgMode_AppAutoReplay, while 9 and 100
         * both give null.
         */
        private static final Internal.EnumLiteMap<
                ChatMsgMode> internalValueMap =
                new Internal.EnumLiteMap<ChatMsgMode>() {
                    public ChatMsgMode findValueByNumber(int number) {
                        return ChatMsgMode.forNumber(number);
                    }
                };
        /**
         * Positions differ from numbers here: CHAT_MsgMode_AppAutoReplay is at position 9 with
         * number 101, and CHAT_MsgMode_Max is at 10 with number 128.
         */
        private static final ChatMsgMode[] VALUES = values();
        private final int value;

        ChatMsgMode(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ChatMsgMode valueOf(int value) {
            // Same as forNumber, so gap numbers such as 50 give null here too.
            return forNumber(value);
        }

        /**
         * Cases 0..8 are contiguous, then 101 and 128 stand alone; every number in the gaps, such
         * as 9..100 or 102..127, returns null.
         */
        public static ChatMsgMode forNumber(int value) {
            switch (value) {
                case 0:
                    return CHAT_MsgMode_PrivateMsg;
                case 1:
                    return CHAT_MsgMode_GroupMsg;
                case 2:
                    return CHAT_MsgMode_RoomMsg;
                case 3:
                    return CHAT_MsgMode_ServerMsg;
                case 4:
                    return CHAT_MsgMode_SystemMsg;
                case 5:
                    return CHAT_MsgMode_SystemAd;
                case 6:
                    return CHAT_MsgMode_AppNotify;
                case 7:
                    return CHAT_MsgMode_AppOnlineHelp;
                case 8:
                    return CHAT_MsgMode_AppConf;
                case 101:
                    return CHAT_MsgMode_AppAutoReplay;
                case 128:
                    return CHAT_MsgMode_Max;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ChatMsgMode>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 18 must match this enum's position in the shared descriptor data.
            return Enums.getDescriptor().getEnumTypes().get(18);
        }

        public static ChatMsgMode valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // A descriptor of another enum type is refused.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 returns UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // The array is read by descriptor index, not by number: index 10 gives
            // CHAT_MsgMode_Max even though its number is 128.
            return VALUES[desc.getIndex()];
        }

        /**
         * Returns the declared number, such as 101 for CHAT_MsgMode_AppAutoReplay, and throws for
         * UNRECOGNIZED.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // ordinal() gives positions 0..10 for the declared modes, matching the descriptor
            // list; the number, such as 128, plays no part.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Twenty-one message types numbered 0 to 12, then 20 to 26, then 40; the descriptor is entry
     * 17 of the shared list.
     */
    public enum ChatMsgType
            implements ProtocolMessageEnum {
        /**
         * <pre>
         *未知
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_UNKNOWN = 0;</code>
         */
        CHAT_MSG_TYPE_UNKNOWN(0),
        /**
         * <pre>
         *文本消息
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_TEXT = 1;</code>
         */
        CHAT_MSG_TYPE_TEXT(1),
        /**
         * <pre>
         *表情消息
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_EMOJI = 2;</code>
         */
        CHAT_MSG_TYPE_EMOJI(2),
        /**
         * <pre>
         *图片消息
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_IMAGE = 3;</code>
         */
        CHAT_MSG_TYPE_IMAGE(3),
        /**
         * <pre>
         *文件消息
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_FILE = 4;</code>
         */
        CHAT_MSG_TYPE_FILE(4),
        /**
         * <pre>
         *呼叫消息
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_CALL = 5;</code>
         */
        CHAT_MSG_TYPE_CALL(5),
        /**
         * <pre>
         *远程会议消息
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_MEETING = 6;</code>
         */
        CHAT_MSG_TYPE_MEETING(6),
        /**
         * <pre>
         *事件消息
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_EVENT = 7;</code>
         */
        CHAT_MSG_TYPE_EVENT(7),
        /**
         * <code>CHAT_MSG_TYPE_GROUP_INVITE_NTY = 8;</code>
         */
        CHAT_MSG_TYPE_GROUP_INVITE_NTY(8),
        /**
         * <code>CHAT_MSG_TYPE_GROUP_KICK_NTY = 9;</code>
         */
        CHAT_MSG_TYPE_GROUP_KICK_NTY(9),
        /**
         * <pre>
         *自定义消息
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_CUSTOM = 10;</code>
         */
        CHAT_MSG_TYPE_CUSTOM(10),
        /**
         * <pre>
         *注释
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_ANNOTATION = 11;</code>
         */
        CHAT_MSG_TYPE_ANNOTATION(11),
        /**
         * <code>CHAT_MSG_TYPE_LIVECONTROL = 12;</code>
         */
        CHAT_MSG_TYPE_LIVECONTROL(12),
        /**
         * <pre>
         *会议消息类型
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_Conf_MIN = 20;</code>
         */
        CHAT_MSG_TYPE_Conf_MIN(20),
        /**
         * <pre>
         *会议邀请通知
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_ConfInviteNty = 21;</code>
         */
        CHAT_MSG_TYPE_ConfInviteNty(21),
        /**
         * <pre>
         *会议更新通知
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_ConfUpdateNty = 22;</code>
         */
        CHAT_MSG_TYPE_ConfUpdateNty(22),
        /**
         * <pre>
         *会议添加文件通知
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_ConfAddFilesNty = 23;</code>
         */
        CHAT_MSG_TYPE_ConfAddFilesNty(23),
        /**
         * <pre>
         *会议移除成员通知
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_ConfRemoveMemberNty = 24;</code>
         */
        CHAT_MSG_TYPE_ConfRemoveMemberNty(24),
        /**
         * <pre>
         *会议取消
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_ConfCancelNty = 25;</code>
         */
        CHAT_MSG_TYPE_ConfCancelNty(25),
        /**
         * <pre>
         *会议关闭
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_ConfStopNty = 26;</code>
         */
        CHAT_MSG_TYPE_ConfStopNty(26),
        /**
         * <code>CHAT_MSG_TYPE_Conf_Max = 40;</code>
         */
        CHAT_MSG_TYPE_Conf_Max(40),
        /**
         * Ordinal 21, after CHAT_MSG_TYPE_Conf_Max; forNumber never produces it.
         */
        UNRECOGNIZED(-1);

        /**
         * <pre>
         *未知
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_UNKNOWN = 0;</code>
         */
        public static final int CHAT_MSG_TYPE_UNKNOWN_VALUE = 0;
        /**
         * <pre>
         *文本消息
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_TEXT = 1;</code>
         */
        public static final int CHAT_MSG_TYPE_TEXT_VALUE = 1;
        /**
         * <pre>
         *表情消息
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_EMOJI = 2;</code>
         */
        public static final int CHAT_MSG_TYPE_EMOJI_VALUE = 2;
        /**
         * <pre>
         *图片消息
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_IMAGE = 3;</code>
         */
        public static final int CHAT_MSG_TYPE_IMAGE_VALUE = 3;
        /**
         * <pre>
         *文件消息
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_FILE = 4;</code>
         */
        public static final int CHAT_MSG_TYPE_FILE_VALUE = 4;
        /**
         * <pre>
         *呼叫消息
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_CALL = 5;</code>
         */
        public static final int CHAT_MSG_TYPE_CALL_VALUE = 5;
        /**
         * <pre>
         *远程会议消息
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_MEETING = 6;</code>
         */
        public static final int CHAT_MSG_TYPE_MEETING_VALUE = 6;
        /**
         * <pre>
         *事件消息
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_EVENT = 7;</code>
         */
        public static final int CHAT_MSG_TYPE_EVENT_VALUE = 7;
        /**
         * <code>CHAT_MSG_TYPE_GROUP_INVITE_NTY = 8;</code>
         */
        public static final int CHAT_MSG_TYPE_GROUP_INVITE_NTY_VALUE = 8;
        /**
         * <code>CHAT_MSG_TYPE_GROUP_KICK_NTY = 9;</code>
         */
        public static final int CHAT_MSG_TYPE_GROUP_KICK_NTY_VALUE = 9;
        /**
         * <pre>
         *自定义消息
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_CUSTOM = 10;</code>
         */
        public static final int CHAT_MSG_TYPE_CUSTOM_VALUE = 10;
        /**
         * <pre>
         *注释
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_ANNOTATION = 11;</code>
         */
        public static final int CHAT_MSG_TYPE_ANNOTATION_VALUE = 11;
        /**
         * <code>CHAT_MSG_TYPE_LIVECONTROL = 12;</code>
         */
        public static final int CHAT_MSG_TYPE_LIVECONTROL_VALUE = 12;
        /**
         * <pre>
         *会议消息类型
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_Conf_MIN = 20;</code>
         */
        public static final int CHAT_MSG_TYPE_Conf_MIN_VALUE = 20;
        /**
         * <pre>
         *会议邀请通知
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_ConfInviteNty = 21;</code>
         */
        public static final int CHAT_MSG_TYPE_ConfInviteNty_VALUE = 21;
        /**
         * <pre>
         *会议更新通知
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_ConfUpdateNty = 22;</code>
         */
        public static final int CHAT_MSG_TYPE_ConfUpdateNty_VALUE = 22;
        /**
         * <pre>
         *会议添加文件通知
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_ConfAddFilesNty = 23;</code>
         */
        public static final int CHAT_MSG_TYPE_ConfAddFilesNty_VALUE = 23;
        /**
         * <pre>
         *会议移除成员通知
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_ConfRemoveMemberNty = 24;</code>
         */
        public static final int CHAT_MSG_TYPE_ConfRemoveMemberNty_VALUE = 24;
        /**
         * <pre>
         *会议取消
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_ConfCancelNty = 25;</code>
         */
        public static final int CHAT_MSG_TYPE_ConfCancelNty_VALUE = 25;
        /**
         * <pre>
         *会议关闭
         * </pre>
         *
         * <code>CHAT_MSG_TYPE_ConfStopNty = 26;</code>
         */
        public static final int CHAT_MSG_TYPE_ConfStopNty_VALUE = 26;
        /**
         * <code>CHAT_MSG_TYPE_Conf_Max = 40;</code>
         */
        public static final int CHAT_MSG_TYPE_Conf_Max_VALUE = 40;
        /**
         * Forwards to forNumber: 22 gives CHAT_MSG_TYPE_ConfUpdateNty, while 15 and 30 give null.
         */
        private static final Internal.EnumLiteMap<
                ChatMsgType> internalValueMap =
                new Internal.EnumLiteMap<ChatMsgType>() {
                    public ChatMsgType findValueByNumber(int number) {
                        return ChatMsgType.forNumber(number);
                    }
                };
        /**
         * Positions diverge from numbers after 12: CHAT_MSG_TYPE_Conf_MIN is at position 13 with
         * number 20, and CHAT_MSG_TYPE_Conf_Max is at 20 with number 40.
         */
        private static final ChatMsgType[] VALUES = values();
        private final int value;

        ChatMsgType(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ChatMsgType valueOf(int value) {
            // Same as forNumber; gap numbers return null.
            return forNumber(value);
        }

        /**
         * Three contiguous runs: 0..12, 20..26 and 40. Numbers 13..19, 27..39 and anything above
         * 40 fall to default and return null.
         */
        public static ChatMsgType forNumber(int value) {
            switch (value) {
                case 0:
                    return CHAT_MSG_TYPE_UNKNOWN;
                case 1:
                    return CHAT_MSG_TYPE_TEXT;
                case 2:
                    return CHAT_MSG_TYPE_EMOJI;
                case 3:
                    return CHAT_MSG_TYPE_IMAGE;
                case 4:
                    return CHAT_MSG_TYPE_FILE;
                case 5:
                    return CHAT_MSG_TYPE_CALL;
                case 6:
                    return CHAT_MSG_TYPE_MEETING;
                case 7:
                    return CHAT_MSG_TYPE_EVENT;
                case 8:
                    return CHAT_MSG_TYPE_GROUP_INVITE_NTY;
                case 9:
                    return CHAT_MSG_TYPE_GROUP_KICK_NTY;
                case 10:
                    return CHAT_MSG_TYPE_CUSTOM;
                case 11:
                    return CHAT_MSG_TYPE_ANNOTATION;
                case 12:
                    return CHAT_MSG_TYPE_LIVECONTROL;
                case 20:
                    return CHAT_MSG_TYPE_Conf_MIN;
                case 21:
                    return CHAT_MSG_TYPE_ConfInviteNty;
                case 22:
                    return CHAT_MSG_TYPE_ConfUpdateNty;
                case 23:
                    return CHAT_MSG_TYPE_ConfAddFilesNty;
                case 24:
                    return CHAT_MSG_TYPE_ConfRemoveMemberNty;
                case 25:
                    return CHAT_MSG_TYPE_ConfCancelNty;
                case 26:
                    return CHAT_MSG_TYPE_ConfStopNty;
                case 40:
                    return CHAT_MSG_TYPE_Conf_Max;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ChatMsgType>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 17 must match where this type sits in the shared enum list.
            return Enums.getDescriptor().getEnumTypes().get(17);
        }

        public static ChatMsgType valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Rejects value descriptors of other enum types.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 yields UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Indexed by position: index 14 gives CHAT_MSG_TYPE_ConfInviteNty, whose number is 21.
            return VALUES[desc.getIndex()];
        }

        /**
         * Returns numbers such as 26 for CHAT_MSG_TYPE_ConfStopNty; UNRECOGNIZED throws.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // ordinal() (0..20) picks the descriptor entry, which differs from the number for
            // every constant after CHAT_MSG_TYPE_LIVECONTROL.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Six session states numbered 0 to 5; the descriptor is entry 16 of the shared list.
     */
    public enum CallSessionState
            implements ProtocolMessageEnum {
        /**
         * <pre>
         *初始化通话会话
         * </pre>
         *
         * <code>SESSION_INIT = 0;</code>
         */
        SESSION_INIT(0),
        /**
         * <pre>
         *开始联系，握手通话会话
         * </pre>
         *
         * <code>SESSION_HANDSHAKING = 1;</code>
         */
        SESSION_HANDSHAKING(1),
        /**
         * <code>SESSION_WAIT_FOR_ANSWER = 2;</code>
         */
        SESSION_WAIT_FOR_ANSWER(2),
        /**
         * <code>SESSION_USER_JOINING = 3;</code>
         */
        SESSION_USER_JOINING(3),
        /**
         * <pre>
         *正在通话
         * </pre>
         *
         * <code>SESSION_TALKING = 4;</code>
         */
        SESSION_TALKING(4),
        /**
         * <pre>
         *通话结束
         * </pre>
         *
         * <code>SESSION_CLOSED = 5;</code>
         */
        SESSION_CLOSED(5),
        /**
         * Ordinal 6, after SESSION_CLOSED; getNumber throws for it.
         */
        UNRECOGNIZED(-1);

        /**
         * <pre>
         *初始化通话会话
         * </pre>
         *
         * <code>SESSION_INIT = 0;</code>
         */
        public static final int SESSION_INIT_VALUE = 0;
        /**
         * <pre>
         *开始联系，握手通话会话
         * </pre>
         *
         * <code>SESSION_HANDSHAKING = 1;</code>
         */
        public static final int SESSION_HANDSHAKING_VALUE = 1;
        /**
         * <code>SESSION_WAIT_FOR_ANSWER = 2;</code>
         */
        public static final int SESSION_WAIT_FOR_ANSWER_VALUE = 2;
        /**
         * <code>SESSION_USER_JOINING = 3;</code>
         */
        public static final int SESSION_USER_JOINING_VALUE = 3;
        /**
         * <pre>
         *正在通话
         * </pre>
         *
         * <code>SESSION_TALKING = 4;</code>
         */
        public static final int SESSION_TALKING_VALUE = 4;
        /**
         * <pre>
         *通话结束
         * </pre>
         *
         * <code>SESSION_CLOSED = 5;</code>
         */
        public static final int SESSION_CLOSED_VALUE = 5;
        /**
         * The map uses forNumber: 4 gives SESSION_TALKING and 6 gives null.
         */
        private static final Internal.EnumLiteMap<
                CallSessionState> internalValueMap =
                new Internal.EnumLiteMap<CallSessionState>() {
                    public CallSessionState findValueByNumber(int number) {
                        return CallSessionState.forNumber(number);
                    }
                };
        /**
         * SESSION_INIT through SESSION_CLOSED at positions 0..5.
         */
        private static final CallSessionState[] VALUES = values();
        private final int value;

        CallSessionState(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static CallSessionState valueOf(int value) {
            // Identical to forNumber.
            return forNumber(value);
        }

        /**
         * Covers 0..5; other numbers give null.
         */
        public static CallSessionState forNumber(int value) {
            switch (value) {
                case 0:
                    return SESSION_INIT;
                case 1:
                    return SESSION_HANDSHAKING;
                case 2:
                    return SESSION_WAIT_FOR_ANSWER;
                case 3:
                    return SESSION_USER_JOINING;
                case 4:
                    return SESSION_TALKING;
                case 5:
                    return SESSION_CLOSED;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<CallSessionState>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 16 must follow this enum's position in the shared descriptor.
            return Enums.getDescriptor().getEnumTypes().get(16);
        }

        public static CallSessionState valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // A foreign value descriptor is rejected.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 gives UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 2 reads SESSION_WAIT_FOR_ANSWER; index and number match.
            return VALUES[desc.getIndex()];
        }

        /**
         * Throws for UNRECOGNIZED; the others return 0..5.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // The six states are declared in descriptor order, so ordinal() locates them.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Three call directions numbered 0 to 2; the descriptor is entry 15 of the shared list.
     */
    public enum CallType
            implements ProtocolMessageEnum {
        /**
         * <code>OUTGOING = 0;</code>
         */
        OUTGOING(0),
        /**
         * <code>INCOMING = 1;</code>
         */
        INCOMING(1),
        /**
         * <code>JOINING = 2;</code>
         */
        JOINING(2),
        /**
         * Ordinal 3, after JOINING; forNumber never returns it.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>OUTGOING = 0;</code>
         */
        public static final int OUTGOING_VALUE = 0;
        /**
         * <code>INCOMING = 1;</code>
         */
        public static final int INCOMING_VALUE = 1;
        /**
         * <code>JOINING = 2;</code>
         */
        public static final int JOINING_VALUE = 2;
        /**
         * Forwards to forNumber: 0 gives OUTGOING and 3 gives null.
         */
        private static final Internal.EnumLiteMap<
                CallType> internalValueMap =
                new Internal.EnumLiteMap<CallType>() {
                    public CallType findValueByNumber(int number) {
                        return CallType.forNumber(number);
                    }
                };
        /**
         * OUTGOING, INCOMING and JOINING at positions 0..2.
         */
        private static final CallType[] VALUES = values();
        private final int value;

        CallType(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static CallType valueOf(int value) {
            // Same as forNumber.
            return forNumber(value);
        }

        /**
         * Only 0..2 resolve; other numbers give null.
         */
        public static CallType forNumber(int value) {
            switch (value) {
                case 0:
                    return OUTGOING;
                case 1:
                    return INCOMING;
                case 2:
                    return JOINING;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<CallType>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 15 must match this type's place among the shared enum types.
            return Enums.getDescriptor().getEnumTypes().get(15);
        }

        public static CallType valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Refuses descriptors from other enum types.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 becomes UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 1 reads INCOMING, equal to its number.
            return VALUES[desc.getIndex()];
        }

        /**
         * UNRECOGNIZED throws.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // The three directions follow descriptor order, so their ordinals are valid positions.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Five media change kinds numbered 0 to 4; the descriptor is entry 14 of the shared list.
     */
    public enum MediaChangeType
            implements ProtocolMessageEnum {
        /**
         * <pre>
         *无媒体请求
         * </pre>
         *
         * <code>MEDIA_NONE = 0;</code>
         */
        MEDIA_NONE(0),
        /**
         * <pre>
         *麦克风变化
         * </pre>
         *
         * <code>MEDIA_MIC = 1;</code>
         */
        MEDIA_MIC(1),
        /**
         * <pre>
         *摄像机变化
         * </pre>
         *
         * <code>MEDIA_CAMERA = 2;</code>
         */
        MEDIA_CAMERA(2),
        /**
         * <pre>
         *扬声器变化
         * </pre>
         *
         * <code>MEDIA_SPEAKER = 3;</code>
         */
        MEDIA_SPEAKER(3),
        /**
         * <code>MEDIA_RECORD = 4;</code>
         */
        MEDIA_RECORD(4),
        /**
         * Ordinal 5, after MEDIA_RECORD; getNumber throws for it.
         */
        UNRECOGNIZED(-1);

        /**
         * <pre>
         *无媒体请求
         * </pre>
         *
         * <code>MEDIA_NONE = 0;</code>
         */
        public static final int MEDIA_NONE_VALUE = 0;
        /**
         * <pre>
         *麦克风变化
         * </pre>
         *
         * <code>MEDIA_MIC = 1;</code>
         */
        public static final int MEDIA_MIC_VALUE = 1;
        /**
         * <pre>
         *摄像机变化
         * </pre>
         *
         * <code>MEDIA_CAMERA = 2;</code>
         */
        public static final int MEDIA_CAMERA_VALUE = 2;
        /**
         * <pre>
         *扬声器变化
         * </pre>
         *
         * <code>MEDIA_SPEAKER = 3;</code>
         */
        public static final int MEDIA_SPEAKER_VALUE = 3;
        /**
         * <code>MEDIA_RECORD = 4;</code>
         */
        public static final int MEDIA_RECORD_VALUE = 4;
        /**
         * Resolves via forNumber: 2 gives MEDIA_CAMERA and 5 gives null.
         */
        private static final Internal.EnumLiteMap<
                MediaChangeType> internalValueMap =
                new Internal.EnumLiteMap<MediaChangeType>() {
                    public MediaChangeType findValueByNumber(int number) {
                        return MediaChangeType.forNumber(number);
                    }
                };
        /**
         * MEDIA_NONE through MEDIA_RECORD at positions 0..4.
         */
        private static final MediaChangeType[] VALUES = values();
        private final int value;

        MediaChangeType(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static MediaChangeType valueOf(int value) {
            // Delegates to forNumber.
            return forNumber(value);
        }

        /**
         * Covers 0..4; any other number returns null.
         */
        public static MediaChangeType forNumber(int value) {
            switch (value) {
                case 0:
                    return MEDIA_NONE;
                case 1:
                    return MEDIA_MIC;
                case 2:
                    return MEDIA_CAMERA;
                case 3:
                    return MEDIA_SPEAKER;
                case 4:
                    return MEDIA_RECORD;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<MediaChangeType>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 14 must stay aligned with this enum's position in the shared descriptor.
            return Enums.getDescriptor().getEnumTypes().get(14);
        }

        public static MediaChangeType valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // A descriptor of another type is refused.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 returns UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 3 reads MEDIA_SPEAKER; index and number agree.
            return VALUES[desc.getIndex()];
        }

        /**
         * Throws for UNRECOGNIZED; the five kinds return 0..4.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // The five kinds are in descriptor order, so ordinal() is the position.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Four session sources numbered 0, 1, 2 and 4, with 3 unused; the descriptor is entry 13 of
     * the shared list.
     */
    public enum SessionSource
            implements ProtocolMessageEnum {
        /**
         * <pre>
         *私聊
         * </pre>
         *
         * <code>SESSION_PRIVATE = 0;</code>
         */
        SESSION_PRIVATE(0),
        /**
         * <pre>
         *多人
         * </pre>
         *
         * <code>SESSION_MULTI = 1;</code>
         */
        SESSION_MULTI(1),
        /**
         * <pre>
         *群聊
         * </pre>
         *
         * <code>SESSION_GROUP = 2;</code>
         */
        SESSION_GROUP(2),
        /**
         * <pre>
         *会议消息
         * </pre>
         *
         * <code>SESSION_CONFERENCE = 4;</code>
         */
        SESSION_CONFERENCE(4),
        /**
         * Ordinal 4, after SESSION_CONFERENCE; forNumber never returns it.
         */
        UNRECOGNIZED(-1);

        /**
         * <pre>
         *私聊
         * </pre>
         *
         * <code>SESSION_PRIVATE = 0;</code>
         */
        public static final int SESSION_PRIVATE_VALUE = 0;
        /**
         * <pre>
         *多人
         * </pre>
         *
         * <code>SESSION_MULTI = 1;</code>
         */
        public static final int SESSION_MULTI_VALUE = 1;
        /**
         * <pre>
         *群聊
         * </pre>
         *
         * <code>SESSION_GROUP = 2;</code>
         */
        public static final int SESSION_GROUP_VALUE = 2;
        /**
         * <pre>
         *会议消息
         * </pre>
         *
         * <code>SESSION_CONFERENCE = 4;</code>
         */
        public static final int SESSION_CONFERENCE_VALUE = 4;
        /**
         * The map resolves through forNumber: 4 gives SESSION_CONFERENCE and 3 gives null.
         */
        private static final Internal.EnumLiteMap<
                SessionSource> internalValueMap =
                new Internal.EnumLiteMap<SessionSource>() {
                    public SessionSource findValueByNumber(int number) {
                        return SessionSource.forNumber(number);
                    }
                };
        /**
         * Position and number part ways at the end: SESSION_CONFERENCE is at position 3 but
         * carries number 4.
         */
        private static final SessionSource[] VALUES = values();
        private final int value;

        SessionSource(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static SessionSource valueOf(int value) {
            // Same as forNumber, so 3 still gives null.
            return forNumber(value);
        }

        /**
         * There is no case for 3, so that number falls to default and returns null, as do
         * negatives and anything above 4.
         */
        public static SessionSource forNumber(int value) {
            switch (value) {
                case 0:
                    return SESSION_PRIVATE;
                case 1:
                    return SESSION_MULTI;
                case 2:
                    return SESSION_GROUP;
                case 4:
                    return SESSION_CONFERENCE;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<SessionSource>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 13 must match this type's position in the shared enum list.
            return Enums.getDescriptor().getEnumTypes().get(13);
        }

        public static SessionSource valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Rejects value descriptors of other enum types.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 yields UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Indexed by position, so descriptor index 3 gives SESSION_CONFERENCE, whose number is
            // 4.
            return VALUES[desc.getIndex()];
        }

        /**
         * Returns 4 for SESSION_CONFERENCE, not its ordinal; UNRECOGNIZED throws.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // ordinal() (3 for SESSION_CONFERENCE) selects the descriptor entry, independent of
            // the number 4.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }


    /**
     * Three image formats numbered 0 to 2; the descriptor is entry 12 of the shared list.
     */
    public enum ImageType
            implements ProtocolMessageEnum {
        /**
         * <code>JPG = 0;</code>
         */
        JPG(0),
        /**
         * <code>PNG = 1;</code>
         */
        PNG(1),
        /**
         * <code>GIF = 2;</code>
         */
        GIF(2),
        /**
         * Ordinal 3, after GIF; it has no readable number.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>JPG = 0;</code>
         */
        public static final int JPG_VALUE = 0;
        /**
         * <code>PNG = 1;</code>
         */
        public static final int PNG_VALUE = 1;
        /**
         * <code>GIF = 2;</code>
         */
        public static final int GIF_VALUE = 2;
        /**
         * Forwards to forNumber: 1 gives PNG and 3 gives null.
         */
        private static final Internal.EnumLiteMap<
                ImageType> internalValueMap =
                new Internal.EnumLiteMap<ImageType>() {
                    public ImageType findValueByNumber(int number) {
                        return ImageType.forNumber(number);
                    }
                };
        /**
         * JPG, PNG and GIF at positions 0..2.
         */
        private static final ImageType[] VALUES = values();
        private final int value;

        ImageType(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ImageType valueOf(int value) {
            // Identical to forNumber.
            return forNumber(value);
        }

        /**
         * Only 0..2 resolve; other numbers give null.
         */
        public static ImageType forNumber(int value) {
            switch (value) {
                case 0:
                    return JPG;
                case 1:
                    return PNG;
                case 2:
                    return GIF;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ImageType>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 12 must match where this enum sits in the shared descriptor data.
            return Enums.getDescriptor().getEnumTypes().get(12);
        }

        public static ImageType valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // A foreign descriptor is rejected.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 gives UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 2 reads GIF, equal to its number.
            return VALUES[desc.getIndex()];
        }

        /**
         * UNRECOGNIZED throws; the formats return 0..2.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // The three formats are declared in descriptor order.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Three token kinds numbered 0 to 2; the descriptor is entry 11 of the shared list.
     */
    public enum PushTokenType
            implements ProtocolMessageEnum {
        /**
         * <code>TokenInit = 0;</code>
         */
        TokenInit(0),
        /**
         * <code>TokenApple = 1;</code>
         */
        TokenApple(1),
        /**
         * <code>TokenUmeng = 2;</code>
         */
        TokenUmeng(2),
        /**
         * Ordinal 3, after TokenUmeng; forNumber never yields it.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>TokenInit = 0;</code>
         */
        public static final int TokenInit_VALUE = 0;
        /**
         * <code>TokenApple = 1;</code>
         */
        public static final int TokenApple_VALUE = 1;
        /**
         * <code>TokenUmeng = 2;</code>
         */
        public static final int TokenUmeng_VALUE = 2;
        /**
         * The map uses forNumber: 0 gives TokenInit and 3 gives null.
         */
        private static final Internal.EnumLiteMap<
                PushTokenType> internalValueMap =
                new Internal.EnumLiteMap<PushTokenType>() {
                    public PushTokenType findValueByNumber(int number) {
                        return PushTokenType.forNumber(number);
                    }
                };
        /**
         * TokenInit, TokenApple and TokenUmeng at positions 0..2.
         */
        private static final PushTokenType[] VALUES = values();
        private final int value;

        PushTokenType(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static PushTokenType valueOf(int value) {
            // Same as forNumber.
            return forNumber(value);
        }

        /**
         * Covers 0..2; other numbers return null.
         */
        public static PushTokenType forNumber(int value) {
            switch (value) {
                case 0:
                    return TokenInit;
                case 1:
                    return TokenApple;
                case 2:
                    return TokenUmeng;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<PushTokenType>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 11 must track this type's place in the shared enum list.
            return Enums.getDescriptor().getEnumTypes().get(11);
        }

        public static PushTokenType valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Rejects descriptors of other enum types.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 returns UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 1 reads TokenApple; index and number match.
            return VALUES[desc.getIndex()];
        }

        /**
         * Throws for UNRECOGNIZED.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // The token kinds sit at ordinals 0..2 in descriptor order.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Four call outcomes numbered 0 to 3; the descriptor is entry 10 of the shared list.
     */
    public enum CallDealType
            implements ProtocolMessageEnum {
        /**
         * <pre>
         *未接
         * </pre>
         *
         * <code>UnAnswered = 0;</code>
         */
        UnAnswered(0),
        /**
         * <pre>
         *接听
         * </pre>
         *
         * <code>Answered = 1;</code>
         */
        Answered(1),
        /**
         * <pre>
         *拒绝
         * </pre>
         *
         * <code>Reject = 2;</code>
         */
        Reject(2),
        /**
         * <pre>
         *取消
         * </pre>
         *
         * <code>Canceled = 3;</code>
         */
        Canceled(3),
        /**
         * Ordinal 4, after Canceled; getNumber throws for it.
         */
        UNRECOGNIZED(-1);

        /**
         * <pre>
         *未接
         * </pre>
         *
         * <code>UnAnswered = 0;</code>
         */
        public static final int UnAnswered_VALUE = 0;
        /**
         * <pre>
         *接听
         * </pre>
         *
         * <code>Answered = 1;</code>
         */
        public static final int Answered_VALUE = 1;
        /**
         * <pre>
         *拒绝
         * </pre>
         *
         * <code>Reject = 2;</code>
         */
        public static final int Reject_VALUE = 2;
        /**
         * <pre>
         *取消
         * </pre>
         *
         * <code>Canceled = 3;</code>
         */
        public static final int Canceled_VALUE = 3;
        /**
         * Resolves via forNumber: 2 gives Reject and 4 gives null.
         */
        private static final Internal.EnumLiteMap<
                CallDealType> internalValueMap =
                new Internal.EnumLiteMap<CallDealType>() {
                    public CallDealType findValueByNumber(int number) {
                        return CallDealType.forNumber(number);
                    }
                };
        /**
         * UnAnswered, Answered, Reject and Canceled at positions 0..3.
         */
        private static final CallDealType[] VALUES = values();
        private final int value;

        CallDealType(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static CallDealType valueOf(int value) {
            // Delegates to forNumber.
            return forNumber(value);
        }

        /**
         * Covers 0..3; any other value gives null.
         */
        public static CallDealType forNumber(int value) {
            switch (value) {
                case 0:
                    return UnAnswered;
                case 1:
                    return Answered;
                case 2:
                    return Reject;
                case 3:
                    return Canceled;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<CallDealType>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 10 must agree with this enum's position in the shared descriptor.
            return Enums.getDescriptor().getEnumTypes().get(10);
        }

        public static CallDealType valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // A descriptor of another type throws here.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 gives UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 3 reads Canceled, matching its number.
            return VALUES[desc.getIndex()];
        }

        /**
         * UNRECOGNIZED throws; the outcomes return 0..3.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // The four outcomes are in descriptor order, so ordinal() works as the position.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Five remote commands numbered 0 to 4; the descriptor is entry 9 of the shared list.
     */
    public enum RemoteControlType
            implements ProtocolMessageEnum {
        /**
         * <pre>
         *挂断电话
         * </pre>
         *
         * <code>RCHangUp = 0;</code>
         */
        RCHangUp(0),
        /**
         * <pre>
         *拍照
         * </pre>
         *
         * <code>RCCamera = 1;</code>
         */
        RCCamera(1),
        /**
         * <pre>
         *开关灯
         * </pre>
         *
         * <code>RCFlashLight = 2;</code>
         */
        RCFlashLight(2),
        /**
         * <pre>
         *切换话筒
         * </pre>
         *
         * <code>RCSwitchMic = 3;</code>
         */
        RCSwitchMic(3),
        /**
         * <pre>
         *切换前后摄像头
         * </pre>
         *
         * <code>RCSwitchCamera = 4;</code>
         */
        RCSwitchCamera(4),
        /**
         * Ordinal 5, after RCSwitchCamera; forNumber never returns it.
         */
        UNRECOGNIZED(-1);

        /**
         * <pre>
         *挂断电话
         * </pre>
         *
         * <code>RCHangUp = 0;</code>
         */
        public static final int RCHangUp_VALUE = 0;
        /**
         * <pre>
         *拍照
         * </pre>
         *
         * <code>RCCamera = 1;</code>
         */
        public static final int RCCamera_VALUE = 1;
        /**
         * <pre>
         *开关灯
         * </pre>
         *
         * <code>RCFlashLight = 2;</code>
         */
        public static final int RCFlashLight_VALUE = 2;
        /**
         * <pre>
         *切换话筒
         * </pre>
         *
         * <code>RCSwitchMic = 3;</code>
         */
        public static final int RCSwitchMic_VALUE = 3;
        /**
         * <pre>
         *切换前后摄像头
         * </pre>
         *
         * <code>RCSwitchCamera = 4;</code>
         */
        public static final int RCSwitchCamera_VALUE = 4;
        /**
         * Forwards to forNumber: 3 gives RCSwitchMic and 5 gives null.
         */
        private static final Internal.EnumLiteMap<
                RemoteControlType> internalValueMap =
                new Internal.EnumLiteMap<RemoteControlType>() {
                    public RemoteControlType findValueByNumber(int number) {
                        return RemoteControlType.forNumber(number);
                    }
                };
        /**
         * RCHangUp through RCSwitchCamera at positions 0..4.
         */
        private static final RemoteControlType[] VALUES = values();
        private final int value;

        RemoteControlType(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static RemoteControlType valueOf(int value) {
            // Same as forNumber.
            return forNumber(value);
        }

        /**
         * Covers 0..4; other numbers return null.
         */
        public static RemoteControlType forNumber(int value) {
            switch (value) {
                case 0:
                    return RCHangUp;
                case 1:
                    return RCCamera;
                case 2:
                    return RCFlashLight;
                case 3:
                    return RCSwitchMic;
                case 4:
                    return RCSwitchCamera;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<RemoteControlType>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 9 must match this type's position among the shared enum types.
            return Enums.getDescriptor().getEnumTypes().get(9);
        }

        public static RemoteControlType valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Refuses descriptors from other enum types.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 becomes UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 2 reads RCFlashLight; index and number agree.
            return VALUES[desc.getIndex()];
        }

        /**
         * Throws for UNRECOGNIZED.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // The five commands are declared in descriptor order.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Three record events numbered 0 to 2; the descriptor is entry 8 of the shared list.
     */
    public enum RecordEvent
            implements ProtocolMessageEnum {
        /**
         * <code>EventInit = 0;</code>
         */
        EventInit(0),
        /**
         * <code>EventJoin = 1;</code>
         */
        EventJoin(1),
        /**
         * <code>EventLeave = 2;</code>
         */
        EventLeave(2),
        /**
         * Ordinal 3, after EventLeave; it has no readable number.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>EventInit = 0;</code>
         */
        public static final int EventInit_VALUE = 0;
        /**
         * <code>EventJoin = 1;</code>
         */
        public static final int EventJoin_VALUE = 1;
        /**
         * <code>EventLeave = 2;</code>
         */
        public static final int EventLeave_VALUE = 2;
        /**
         * The map resolves via forNumber: 1 gives EventJoin and 3 gives null.
         */
        private static final Internal.EnumLiteMap<
                RecordEvent> internalValueMap =
                new Internal.EnumLiteMap<RecordEvent>() {
                    public RecordEvent findValueByNumber(int number) {
                        return RecordEvent.forNumber(number);
                    }
                };
        /**
         * EventInit, EventJoin and EventLeave at positions 0..2.
         */
        private static final RecordEvent[] VALUES = values();
        private final int value;

        RecordEvent(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static RecordEvent valueOf(int value) {
            // Identical to forNumber.
            return forNumber(value);
        }

        /**
         * Only 0..2 resolve; other numbers give null.
         */
        public static RecordEvent forNumber(int value) {
            switch (value) {
                case 0:
                    return EventInit;
                case 1:
                    return EventJoin;
                case 2:
                    return EventLeave;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<RecordEvent>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 8 must match where this enum sits in the shared descriptor.
            return Enums.getDescriptor().getEnumTypes().get(8);
        }

        public static RecordEvent valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // A foreign descriptor is rejected.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 gives UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 2 reads EventLeave, equal to its number.
            return VALUES[desc.getIndex()];
        }

        /**
         * UNRECOGNIZED throws; the events return 0..2.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // The events sit at ordinals 0..2 in descriptor order.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Four media sources numbered 0 to 3; the descriptor is entry 7 of the shared list.
     */
    public enum MediaSource
            implements ProtocolMessageEnum {
        /**
         * <code>MediaSInit = 0;</code>
         */
        MediaSInit(0),
        /**
         * <code>MediaSAgora = 1;</code>
         */
        MediaSAgora(1),
        /**
         * <code>MediaSHisrtc = 2;</code>
         */
        MediaSHisrtc(2),
        /**
         * <code>MediaSLeiartc = 3;</code>
         */
        MediaSLeiartc(3),
        /**
         * Ordinal 4, after MediaSLeiartc; forNumber never yields it.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>MediaSInit = 0;</code>
         */
        public static final int MediaSInit_VALUE = 0;
        /**
         * <code>MediaSAgora = 1;</code>
         */
        public static final int MediaSAgora_VALUE = 1;
        /**
         * <code>MediaSHisrtc = 2;</code>
         */
        public static final int MediaSHisrtc_VALUE = 2;
        /**
         * <code>MediaSLeiartc = 3;</code>
         */
        public static final int MediaSLeiartc_VALUE = 3;
        /**
         * Forwards to forNumber: 2 gives MediaSHisrtc and 4 gives null.
         */
        private static final Internal.EnumLiteMap<
                MediaSource> internalValueMap =
                new Internal.EnumLiteMap<MediaSource>() {
                    public MediaSource findValueByNumber(int number) {
                        return MediaSource.forNumber(number);
                    }
                };
        /**
         * MediaSInit through MediaSLeiartc at positions 0..3.
         */
        private static final MediaSource[] VALUES = values();
        private final int value;

        MediaSource(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static MediaSource valueOf(int value) {
            // Same as forNumber.
            return forNumber(value);
        }

        /**
         * Covers 0..3; other numbers return null.
         */
        public static MediaSource forNumber(int value) {
            switch (value) {
                case 0:
                    return MediaSInit;
                case 1:
                    return MediaSAgora;
                case 2:
                    return MediaSHisrtc;
                case 3:
                    return MediaSLeiartc;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<MediaSource>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 7 must follow this type's position in the shared enum list.
            return Enums.getDescriptor().getEnumTypes().get(7);
        }

        public static MediaSource valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Rejects value descriptors of other enum types.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 returns UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 1 reads MediaSAgora; index and number match.
            return VALUES[desc.getIndex()];
        }

        /**
         * Throws for UNRECOGNIZED.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // The four sources are declared in descriptor order.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Six offline reasons numbered 0 to 5; the descriptor is entry 6 of the shared list, and the
     * constant names are spelled as declared there.
     */
    public enum OfflineReason
            implements ProtocolMessageEnum {
        /**
         * <code>OFFLINE_REASON_UNKONWN = 0;</code>
         */
        OFFLINE_REASON_UNKONWN(0),
        /**
         * <code>OFFLINE_REASON_LOSTCONNECT = 1;</code>
         */
        OFFLINE_REASON_LOSTCONNECT(1),
        /**
         * <code>OFFLINE_REASON_CONNECTED = 2;</code>
         */
        OFFLINE_REASON_CONNECTED(2),
        /**
         * <code>OFFLIN_REASON_WAIT_RECONFIRM = 3;</code>
         */
        OFFLIN_REASON_WAIT_RECONFIRM(3),
        /**
         * <code>OFFLINE_REASON_EXIT = 4;</code>
         */
        OFFLINE_REASON_EXIT(4),
        /**
         * <code>OFFLIN_REASON_TIMEOUT = 5;</code>
         */
        OFFLIN_REASON_TIMEOUT(5),
        /**
         * Ordinal 6, after OFFLIN_REASON_TIMEOUT; getNumber throws for it.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>OFFLINE_REASON_UNKONWN = 0;</code>
         */
        public static final int OFFLINE_REASON_UNKONWN_VALUE = 0;
        /**
         * <code>OFFLINE_REASON_LOSTCONNECT = 1;</code>
         */
        public static final int OFFLINE_REASON_LOSTCONNECT_VALUE = 1;
        /**
         * <code>OFFLINE_REASON_CONNECTED = 2;</code>
         */
        public static final int OFFLINE_REASON_CONNECTED_VALUE = 2;
        /**
         * <code>OFFLIN_REASON_WAIT_RECONFIRM = 3;</code>
         */
        public static final int OFFLIN_REASON_WAIT_RECONFIRM_VALUE = 3;
        /**
         * <code>OFFLINE_REASON_EXIT = 4;</code>
         */
        public static final int OFFLINE_REASON_EXIT_VALUE = 4;
        /**
         * <code>OFFLIN_REASON_TIMEOUT = 5;</code>
         */
        public static final int OFFLIN_REASON_TIMEOUT_VALUE = 5;
        /**
         * Resolves via forNumber: 5 gives OFFLIN_REASON_TIMEOUT and 6 gives null.
         */
        private static final Internal.EnumLiteMap<
                OfflineReason> internalValueMap =
                new Internal.EnumLiteMap<OfflineReason>() {
                    public OfflineReason findValueByNumber(int number) {
                        return OfflineReason.forNumber(number);
                    }
                };
        /**
         * The six reasons at positions 0..5, then UNRECOGNIZED.
         */
        private static final OfflineReason[] VALUES = values();
        private final int value;

        OfflineReason(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static OfflineReason valueOf(int value) {
            // Delegates to forNumber.
            return forNumber(value);
        }

        /**
         * Covers 0..5 without gaps; anything else returns null.
         */
        public static OfflineReason forNumber(int value) {
            switch (value) {
                case 0:
                    return OFFLINE_REASON_UNKONWN;
                case 1:
                    return OFFLINE_REASON_LOSTCONNECT;
                case 2:
                    return OFFLINE_REASON_CONNECTED;
                case 3:
                    return OFFLIN_REASON_WAIT_RECONFIRM;
                case 4:
                    return OFFLINE_REASON_EXIT;
                case 5:
                    return OFFLIN_REASON_TIMEOUT;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<OfflineReason>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 6 must match this enum's position in the shared descriptor.
            return Enums.getDescriptor().getEnumTypes().get(6);
        }

        public static OfflineReason valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // A descriptor of another type is refused.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 yields UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 3 reads OFFLIN_REASON_WAIT_RECONFIRM, matching its number.
            return VALUES[desc.getIndex()];
        }

        /**
         * UNRECOGNIZED throws; the reasons return 0..5.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // The six reasons follow descriptor order, so ordinal() is a valid position.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Four user states numbered 0 to 3; the descriptor is entry 5 of the shared list.
     */
    public enum UserStatus
            implements ProtocolMessageEnum {
        /**
         * <pre>
         *未登录
         * </pre>
         *
         * <code>OffLine = 0;</code>
         */
        OffLine(0),
        /**
         * <pre>
         *在线
         * </pre>
         *
         * <code>OnLine = 1;</code>
         */
        OnLine(1),
        /**
         * <pre>
         *通话中
         * </pre>
         *
         * <code>Calling = 2;</code>
         */
        Calling(2),
        /**
         * <pre>
         *直播中
         * </pre>
         *
         * <code>LiveStream = 3;</code>
         */
        LiveStream(3),
        /**
         * Ordinal 4, after LiveStream; forNumber never returns it.
         */
        UNRECOGNIZED(-1);

        /**
         * <pre>
         *未登录
         * </pre>
         *
         * <code>OffLine = 0;</code>
         */
        public static final int OffLine_VALUE = 0;
        /**
         * <pre>
         *在线
         * </pre>
         *
         * <code>OnLine = 1;</code>
         */
        public static final int OnLine_VALUE = 1;
        /**
         * <pre>
         *通话中
         * </pre>
         *
         * <code>Calling = 2;</code>
         */
        public static final int Calling_VALUE = 2;
        /**
         * <pre>
         *直播中
         * </pre>
         *
         * <code>LiveStream = 3;</code>
         */
        public static final int LiveStream_VALUE = 3;
        /**
         * Forwards to forNumber: 2 gives Calling and 4 gives null.
         */
        private static final Internal.EnumLiteMap<
                UserStatus> internalValueMap =
                new Internal.EnumLiteMap<UserStatus>() {
                    public UserStatus findValueByNumber(int number) {
                        return UserStatus.forNumber(number);
                    }
                };
        /**
         * OffLine, OnLine, Calling and LiveStream at positions 0..3.
         */
        private static final UserStatus[] VALUES = values();
        private final int value;

        UserStatus(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static UserStatus valueOf(int value) {
            // Same as forNumber.
            return forNumber(value);
        }

        /**
         * Covers 0..3; other numbers give null.
         */
        public static UserStatus forNumber(int value) {
            switch (value) {
                case 0:
                    return OffLine;
                case 1:
                    return OnLine;
                case 2:
                    return Calling;
                case 3:
                    return LiveStream;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<UserStatus>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 5 must match this type's place among the shared enum types.
            return Enums.getDescriptor().getEnumTypes().get(5);
        }

        public static UserStatus valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Rejects descriptors of other enum types.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 gives UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 1 reads OnLine, equal to its number.
            return VALUES[desc.getIndex()];
        }

        /**
         * Throws for UNRECOGNIZED.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // The four states are in descriptor order.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Ten state reasons numbered 0 to 9; the descriptor is entry 4 of the shared list.
     */
    public enum StateReason
            implements ProtocolMessageEnum {
        /**
         * <code>SReasonInit = 0;</code>
         */
        SReasonInit(0),
        /**
         * <code>SReasonLeaving = 1;</code>
         */
        SReasonLeaving(1),
        /**
         * <code>SReasonLost = 2;</code>
         */
        SReasonLost(2),
        /**
         * <code>SReasonRefuse = 3;</code>
         */
        SReasonRefuse(3),
        /**
         * <code>SReasonCancel = 4;</code>
         */
        SReasonCancel(4),
        /**
         * <code>SReasonMediaErr = 5;</code>
         */
        SReasonMediaErr(5),
        /**
         * <code>SReasonClientReq = 6;</code>
         */
        SReasonClientReq(6),
        /**
         * <code>SReasonInvited = 7;</code>
         */
        SReasonInvited(7),
        /**
         * <code>SReasonInvTMOT = 8;</code>
         */
        SReasonInvTMOT(8),
        /**
         * <code>SReasonKickOut = 9;</code>
         */
        SReasonKickOut(9),
        /**
         * Ordinal 10, after SReasonKickOut; it has no readable number.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>SReasonInit = 0;</code>
         */
        public static final int SReasonInit_VALUE = 0;
        /**
         * <code>SReasonLeaving = 1;</code>
         */
        public static final int SReasonLeaving_VALUE = 1;
        /**
         * <code>SReasonLost = 2;</code>
         */
        public static final int SReasonLost_VALUE = 2;
        /**
         * <code>SReasonRefuse = 3;</code>
         */
        public static final int SReasonRefuse_VALUE = 3;
        /**
         * <code>SReasonCancel = 4;</code>
         */
        public static final int SReasonCancel_VALUE = 4;
        /**
         * <code>SReasonMediaErr = 5;</code>
         */
        public static final int SReasonMediaErr_VALUE = 5;
        /**
         * <code>SReasonClientReq = 6;</code>
         */
        public static final int SReasonClientReq_VALUE = 6;
        /**
         * <code>SReasonInvited = 7;</code>
         */
        public static final int SReasonInvited_VALUE = 7;
        /**
         * <code>SReasonInvTMOT = 8;</code>
         */
        public static final int SReasonInvTMOT_VALUE = 8;
        /**
         * <code>SReasonKickOut = 9;</code>
         */
        public static final int SReasonKickOut_VALUE = 9;
        /**
         * The map uses forNumber: 8 gives SReasonInvTMOT and 10 gives null.
         */
        private static final Internal.EnumLiteMap<
                StateReason> internalValueMap =
                new Internal.EnumLiteMap<StateReason>() {
                    public StateReason findValueByNumber(int number) {
                        return StateReason.forNumber(number);
                    }
                };
        /**
         * SReasonInit through SReasonKickOut at positions 0..9.
         */
        private static final StateReason[] VALUES = values();
        private final int value;

        StateReason(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static StateReason valueOf(int value) {
            // Identical to forNumber.
            return forNumber(value);
        }

        /**
         * Ten contiguous cases for 0..9; anything else returns null.
         */
        public static StateReason forNumber(int value) {
            switch (value) {
                case 0:
                    return SReasonInit;
                case 1:
                    return SReasonLeaving;
                case 2:
                    return SReasonLost;
                case 3:
                    return SReasonRefuse;
                case 4:
                    return SReasonCancel;
                case 5:
                    return SReasonMediaErr;
                case 6:
                    return SReasonClientReq;
                case 7:
                    return SReasonInvited;
                case 8:
                    return SReasonInvTMOT;
                case 9:
                    return SReasonKickOut;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<StateReason>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 4 must match where this enum sits in the shared descriptor.
            return Enums.getDescriptor().getEnumTypes().get(4);
        }

        public static StateReason valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // A foreign descriptor is rejected.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 returns UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 6 reads SReasonClientReq; index and number agree.
            return VALUES[desc.getIndex()];
        }

        /**
         * UNRECOGNIZED throws; the reasons return 0..9.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // The ten reasons sit at ordinals 0..9 in descriptor order.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Five user session states numbered 0 to 4; the descriptor is entry 3 of the shared list.
     */
    public enum UserSessionState
            implements ProtocolMessageEnum {
        /**
         * <pre>
         *用户会话状态初始化
         * </pre>
         *
         * <code>USInit = 0;</code>
         */
        USInit(0),
        /**
         * <pre>
         *用户会话状态等待回复
         * </pre>
         *
         * <code>USPending = 1;</code>
         */
        USPending(1),
        /**
         * <pre>
         *用户会话忙
         * </pre>
         *
         * <code>USBusy = 2;</code>
         */
        USBusy(2),
        /**
         * <pre>
         *用户正在加入会话
         * </pre>
         *
         * <code>USJoin = 3;</code>
         */
        USJoin(3),
        /**
         * <pre>
         *用户正在会话
         * </pre>
         *
         * <code>USTalking = 4;</code>
         */
        USTalking(4),
        /**
         * Ordinal 5, after USTalking; getNumber throws for it.
         */
        UNRECOGNIZED(-1);

        /**
         * <pre>
         *用户会话状态初始化
         * </pre>
         *
         * <code>USInit = 0;</code>
         */
        public static final int USInit_VALUE = 0;
        /**
         * <pre>
         *用户会话状态等待回复
         * </pre>
         *
         * <code>USPending = 1;</code>
         */
        public static final int USPending_VALUE = 1;
        /**
         * <pre>
         *用户会话忙
         * </pre>
         *
         * <code>USBusy = 2;</code>
         */
        public static final int USBusy_VALUE = 2;
        /**
         * <pre>
         *用户正在加入会话
         * </pre>
         *
         * <code>USJoin = 3;</code>
         */
        public static final int USJoin_VALUE = 3;
        /**
         * <pre>
         *用户正在会话
         * </pre>
         *
         * <code>USTalking = 4;</code>
         */
        public static final int USTalking_VALUE = 4;
        /**
         * Forwards to forNumber: 1 gives USPending and 5 gives null.
         */
        private static final Internal.EnumLiteMap<
                UserSessionState> internalValueMap =
                new Internal.EnumLiteMap<UserSessionState>() {
                    public UserSessionState findValueByNumber(int number) {
                        return UserSessionState.forNumber(number);
                    }
                };
        /**
         * USInit through USTalking at positions 0..4.
         */
        private static final UserSessionState[] VALUES = values();
        private final int value;

        UserSessionState(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static UserSessionState valueOf(int value) {
            // Same as forNumber.
            return forNumber(value);
        }

        /**
         * Covers 0..4; other numbers return null.
         */
        public static UserSessionState forNumber(int value) {
            switch (value) {
                case 0:
                    return USInit;
                case 1:
                    return USPending;
                case 2:
                    return USBusy;
                case 3:
                    return USJoin;
                case 4:
                    return USTalking;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<UserSessionState>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 3 must track this type's position in the shared enum list.
            return Enums.getDescriptor().getEnumTypes().get(3);
        }

        public static UserSessionState valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Rejects value descriptors of other enum types.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 yields UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 3 reads USJoin, matching its number.
            return VALUES[desc.getIndex()];
        }

        /**
         * Throws for UNRECOGNIZED.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // The five states are declared in descriptor order.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Four channel states numbered 0 to 3; the descriptor is entry 2 of the shared list.
     */
    public enum ChannelState
            implements ProtocolMessageEnum {
        /**
         * <pre>
         *初始化
         * </pre>
         *
         * <code>SInit = 0;</code>
         */
        SInit(0),
        /**
         * <pre>
         *等待参会人同意
         * </pre>
         *
         * <code>SWaitJoin = 1;</code>
         */
        SWaitJoin(1),
        /**
         * <pre>
         *正在沟通
         * </pre>
         *
         * <code>SMeeting = 2;</code>
         */
        SMeeting(2),
        /**
         * <pre>
         *通话结束
         * </pre>
         *
         * <code>SClose = 3;</code>
         */
        SClose(3),
        /**
         * Ordinal 4, after SClose; forNumber never returns it.
         */
        UNRECOGNIZED(-1);

        /**
         * <pre>
         *初始化
         * </pre>
         *
         * <code>SInit = 0;</code>
         */
        public static final int SInit_VALUE = 0;
        /**
         * <pre>
         *等待参会人同意
         * </pre>
         *
         * <code>SWaitJoin = 1;</code>
         */
        public static final int SWaitJoin_VALUE = 1;
        /**
         * <pre>
         *正在沟通
         * </pre>
         *
         * <code>SMeeting = 2;</code>
         */
        public static final int SMeeting_VALUE = 2;
        /**
         * <pre>
         *通话结束
         * </pre>
         *
         * <code>SClose = 3;</code>
         */
        public static final int SClose_VALUE = 3;
        /**
         * Resolves via forNumber: 2 gives SMeeting and 4 gives null.
         */
        private static final Internal.EnumLiteMap<
                ChannelState> internalValueMap =
                new Internal.EnumLiteMap<ChannelState>() {
                    public ChannelState findValueByNumber(int number) {
                        return ChannelState.forNumber(number);
                    }
                };
        /**
         * SInit, SWaitJoin, SMeeting and SClose at positions 0..3.
         */
        private static final ChannelState[] VALUES = values();
        private final int value;

        ChannelState(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ChannelState valueOf(int value) {
            // Delegates to forNumber.
            return forNumber(value);
        }

        /**
         * Covers 0..3; other numbers give null.
         */
        public static ChannelState forNumber(int value) {
            switch (value) {
                case 0:
                    return SInit;
                case 1:
                    return SWaitJoin;
                case 2:
                    return SMeeting;
                case 3:
                    return SClose;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ChannelState>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 2 must match this enum's position in the shared descriptor.
            return Enums.getDescriptor().getEnumTypes().get(2);
        }

        public static ChannelState valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // A descriptor of another type is refused.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 gives UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 3 reads SClose, equal to its number.
            return VALUES[desc.getIndex()];
        }

        /**
         * UNRECOGNIZED throws; the states return 0..3.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // The four states follow descriptor order.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Ten device kinds numbered 0 to 9; the descriptor is entry 1 of the shared list.
     */
    public enum DeviceType
            implements ProtocolMessageEnum {
        /**
         * <code>NONE = 0;</code>
         */
        NONE(0),
        /**
         * <code>ANDROIDOS = 1;</code>
         */
        ANDROIDOS(1),
        /**
         * <code>GLASSES = 2;</code>
         */
        GLASSES(2),
        /**
         * <code>IOS = 3;</code>
         */
        IOS(3),
        /**
         * <code>WINDOWS = 4;</code>
         */
        WINDOWS(4),
        /**
         * <code>WEB = 5;</code>
         */
        WEB(5),
        /**
         * <code>WEBADMIN = 6;</code>
         */
        WEBADMIN(6),
        /**
         * <code>H100 = 7;</code>
         */
        H100(7),
        /**
         * <code>CIMO = 8;</code>
         */
        CIMO(8),
        /**
         * <pre>
         *悟空
         * </pre>
         *
         * <code>WU_KONG = 9;</code>
         */
        WU_KONG(9),
        /**
         * Ordinal 10, after WU_KONG; forNumber never yields it.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>NONE = 0;</code>
         */
        public static final int NONE_VALUE = 0;
        /**
         * <code>ANDROIDOS = 1;</code>
         */
        public static final int ANDROIDOS_VALUE = 1;
        /**
         * <code>GLASSES = 2;</code>
         */
        public static final int GLASSES_VALUE = 2;
        /**
         * <code>IOS = 3;</code>
         */
        public static final int IOS_VALUE = 3;
        /**
         * <code>WINDOWS = 4;</code>
         */
        public static final int WINDOWS_VALUE = 4;
        /**
         * <code>WEB = 5;</code>
         */
        public static final int WEB_VALUE = 5;
        /**
         * <code>WEBADMIN = 6;</code>
         */
        public static final int WEBADMIN_VALUE = 6;
        /**
         * <code>H100 = 7;</code>
         */
        public static final int H100_VALUE = 7;
        /**
         * <code>CIMO = 8;</code>
         */
        public static final int CIMO_VALUE = 8;
        /**
         * <pre>
         *悟空
         * </pre>
         *
         * <code>WU_KONG = 9;</code>
         */
        public static final int WU_KONG_VALUE = 9;
        /**
         * Forwards to forNumber: 9 gives WU_KONG and 10 gives null.
         */
        private static final Internal.EnumLiteMap<
                DeviceType> internalValueMap =
                new Internal.EnumLiteMap<DeviceType>() {
                    public DeviceType findValueByNumber(int number) {
                        return DeviceType.forNumber(number);
                    }
                };
        /**
         * NONE through WU_KONG at positions 0..9.
         */
        private static final DeviceType[] VALUES = values();
        private final int value;

        DeviceType(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static DeviceType valueOf(int value) {
            // Same as forNumber.
            return forNumber(value);
        }

        /**
         * Ten contiguous cases for 0..9; every other number returns null.
         */
        public static DeviceType forNumber(int value) {
            switch (value) {
                case 0:
                    return NONE;
                case 1:
                    return ANDROIDOS;
                case 2:
                    return GLASSES;
                case 3:
                    return IOS;
                case 4:
                    return WINDOWS;
                case 5:
                    return WEB;
                case 6:
                    return WEBADMIN;
                case 7:
                    return H100;
                case 8:
                    return CIMO;
                case 9:
                    return WU_KONG;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<DeviceType>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 1 must match this type's place among the shared enum types.
            return Enums.getDescriptor().getEnumTypes().get(1);
        }

        public static DeviceType valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // Rejects descriptors of other enum types.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 returns UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 7 reads H100; index and number match.
            return VALUES[desc.getIndex()];
        }

        /**
         * Throws for UNRECOGNIZED; the device kinds return 0..9.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // The ten kinds are in descriptor order, so ordinal() locates them.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }

    /**
     * Five channel marks numbered 0 to 4; the descriptor is entry 0, the first of the shared list.
     */
    public enum ChannelMark
            implements ProtocolMessageEnum {
        /**
         * <code>WhiteBoard = 0;</code>
         */
        WhiteBoard(0),
        /**
         * <code>RealtimeAnnotation = 1;</code>
         */
        RealtimeAnnotation(1),
        /**
         * <code>Freeze = 2;</code>
         */
        Freeze(2),
        /**
         * <code>SlamAnnotation = 3;</code>
         */
        SlamAnnotation(3),
        /**
         * <code>ScreenSharing = 4;</code>
         */
        ScreenSharing(4),
        /**
         * Ordinal 5, after ScreenSharing; getNumber throws for it.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>WhiteBoard = 0;</code>
         */
        public static final int WhiteBoard_VALUE = 0;
        /**
         * <code>RealtimeAnnotation = 1;</code>
         */
        public static final int RealtimeAnnotation_VALUE = 1;
        /**
         * <code>Freeze = 2;</code>
         */
        public static final int Freeze_VALUE = 2;
        /**
         * <code>SlamAnnotation = 3;</code>
         */
        public static final int SlamAnnotation_VALUE = 3;
        /**
         * <code>ScreenSharing = 4;</code>
         */
        public static final int ScreenSharing_VALUE = 4;


        /**
         * The map resolves through forNumber: 3 gives SlamAnnotation and 5 gives null.
         */
        private static final Internal.EnumLiteMap<
                ChannelMark> internalValueMap =
                new Internal.EnumLiteMap<ChannelMark>() {
                    public ChannelMark findValueByNumber(int number) {
                        return ChannelMark.forNumber(number);
                    }
                };

        /**
         * WhiteBoard through ScreenSharing at positions 0..4.
         */
        private static final ChannelMark[] VALUES = values();
        private final int value;

        ChannelMark(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ChannelMark valueOf(int value) {
            // Identical to forNumber.
            return forNumber(value);
        }

        /**
         * Covers 0..4; any other number gives null.
         */
        public static ChannelMark forNumber(int value) {
            switch (value) {
                case 0:
                    return WhiteBoard;
                case 1:
                    return RealtimeAnnotation;
                case 2:
                    return Freeze;
                case 3:
                    return SlamAnnotation;
                case 4:
                    return ScreenSharing;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ChannelMark>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Entry 0 must stay the first enum type in the shared descriptor data.
            return Enums.getDescriptor().getEnumTypes().get(0);
        }

        public static ChannelMark valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // A descriptor of another type is rejected.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // Index -1 yields UNRECOGNIZED.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Index 2 reads Freeze, matching its number.
            return VALUES[desc.getIndex()];
        }

        /**
         * UNRECOGNIZED throws; the marks return 0..4.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // The five marks are declared in descriptor order, so ordinal() is their position.
            return getDescriptor().getValues().get(ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }
    }


    static {
        // Serialized descriptor data split across several string literals; the library joins and
        // parses it, and the enum types it yields must appear in the order the nested
        // getDescriptor indexes assume, 0 for ChannelMark up to 39 for ContactMatchType.
        java.lang.String[] descriptorData = {
                "\n\022client/enums.proto\022\005proto*h\n\013ChannelMa" +
                        "rk\022\016\n\nWhiteBoard\020\000\022\026\n\022RealtimeAnnotation" +
                        "\020\001\022\n\n\006Freeze\020\002\022\022\n\016SlamAnnotation\020\003\022\021\n\rSc" +
                        "reenSharing\020\004*\200\001\n\nDeviceType\022\010\n\004NONE\020\000\022\r" +
                        "\n\tANDROIDOS\020\001\022\013\n\007GLASSES\020\002\022\007\n\003IOS\020\003\022\013\n\007" +
                        "WINDOWS\020\004\022\007\n\003WEB\020\005\022\014\n\010WEBADMIN\020\006\022\010\n\004H100" +
                        "\020\007\022\010\n\004CIMO\020\010\022\013\n\007WU_KONG\020\t*B\n\014ChannelState" +
                        "\022\t\n\005SInit\020\000\022\r\n\tSWaitJoin\020\001\022\014\n\010SMeeting\020\002\022" +
                        "\n\n\006SClose\020\003*T\n\020UserSessionState\022\n\n\006USIni",
                "t\020\000\022\r\n\tUSPending\020\001\022\n\n\006USBusy\020\002\022\n\n\006USJoin\020" +
                        "\003\022\r\n\tUSTalking\020\004*\320\001\n\013StateReason\022\017\n\013SRea" +
                        "sonInit\020\000\022\022\n\016SReasonLeaving\020\001\022\017\n\013SReason" +
                        "Lost\020\002\022\021\n\rSReasonRefuse\020\003\022\021\n\rSReasonCanc" +
                        "el\020\004\022\023\n\017SReasonMediaErr\020\005\022\024\n\020SReasonClien" +
                        "tReq\020\006\022\022\n\016SReasonInvited\020\007\022\022\n\016SReasonInv" +
                        "TMOT\020\010\022\022\n\016SReasonKickOut\020\t*B\n\nUserStatus" +
                        "\022\013\n\007OffLine\020\000\022\n\n\006OnLine\020\001\022\013\n\007Calling\020\002\022\016" +
                        "\n\nLiveStream\020\003*\277\001\n\rOfflineReason\022\032\n\026OFFL" +
                        "INE_REASON_UNKONWN\020\000\022\036\n\032OFFLINE_REASON_" +
                        "LOSTCONNECT\020\001\022\034\n\030OFFLINE_REASON_CONNEC",
                "TED\020\002\022 \n\034OFFLIN_REASON_WAIT_RECONFIRM\020\003\022" +
                        "\027\n\023OFFLINE_REASON_EXIT\020\004\022\031\n\025OFFLIN_REASO" +
                        "N_TIMEOUT\020\005*S\n\013MediaSource\022\016\n\nMediaSIni" +
                        "t\020\000\022\017\n\013MediaSAgora\020\001\022\020\n\014MediaSHisrtc\020\002\022\021" +
                        "\n\rMediaSLeiartc\020\003*;\n\013RecordEvent\022\r\n\tEven" +
                        "tInit\020\000\022\r\n\tEventJoin\020\001\022\016\n\nEventLeave\020\002*f" +
                        "\n\021RemoteControlType\022\014\n\010RCHangUp\020\000\022\014\n\010RCCa" +
                        "mera\020\001\022\020\n\014RCFlashLight\020\002\022\017\n\013RCSwitchMic\020" +
                        "\003\022\022\n\016RCSwitchCamera\020\004*F\n\014CallDealType\022\016\n" +
                        "\nUnAnswered\020\000\022\014\n\010Answered\020\001\022\n\n\006Reject\020\002\022",
                "\014\n\010Canceled\020\003*>\n\rPushTokenType\022\r\n\tTokenIn" +
                        "it\020\000\022\016\n\nTokenApple\020\001\022\016\n\nTokenUmeng\020\002*&\n\t" +
                        "ImageType\022\007\n\003JPG\020\000\022\007\n\003PNG\020\001\022\007\n\003GIF\020\002*b\n\r" +
                        "SessionSource\022\023\n\017SESSION_PRIVATE\020\000\022\021\n\rSE" +
                        "SSION_MULTI\020\001\022\021\n\rSESSION_GROUP\020\002\022\026\n\022SESS" +
                        "ION_CONFERENCE\020\004*g\n\017MediaChangeType\022\016\n\nM" +
                        "EDIA_NONE\020\000\022\r\n\tMEDIA_MIC\020\001\022\020\n\014MEDIA_CAME" +
                        "RA\020\002\022\021\n\rMEDIA_SPEAKER\020\003\022\020\n\014MEDIA_RECORD\020" +
                        "\004*3\n\010CallType\022\014\n\010OUTGOING\020\000\022\014\n\010INCOMING\020" +
                        "\001\022\013\n\007JOINING\020\002*\235\001\n\020CallSessionState\022\020\n\014",
                "SESSION_INIT\020\000\022\027\n\023SESSION_HANDSHAKING\020\001\022" +
                        "\033\n\027SESSION_WAIT_FOR_ANSWER\020\002\022\030\n\024SESSION_" +
                        "USER_JOINING\020\003\022\023\n\017SESSION_TALKING\020\004\022\022\n\016S" +
                        "ESSION_CLOSED\020\005*\367\004\n\013ChatMsgType\022\031\n\025CHAT_M" +
                        "SG_TYPE_UNKNOWN\020\000\022\026\n\022CHAT_MSG_TYPE_TEXT\020" +
                        "\001\022\027\n\023CHAT_MSG_TYPE_EMOJI\020\002\022\027\n\023CHAT_MSG_TY" +
                        "PE_IMAGE\020\003\022\026\n\022CHAT_MSG_TYPE_FILE\020\004\022\026\n\022CH" +
                        "AT_MSG_TYPE_CALL\020\005\022\031\n\025CHAT_MSG_TYPE_MEET" +
                        "ING\020\006\022\027\n\023CHAT_MSG_TYPE_EVENT\020\007\022\"\n\036CHAT_M" +
                        "SG_TYPE_GROUP_INVITE_NTY\020\010\022 \n\034CHAT_MSG",
                "_TYPE_GROUP_KICK_NTY\020\t\022\030\n\024CHAT_MSG_TYPE_" +
                        "CUSTOM\020\n\022\034\n\030CHAT_MSG_TYPE_ANNOTATION\020\013\022\035" +
                        "\n\031CHAT_MSG_TYPE_LIVECONTROL\020\014\022\032\n\026CHAT_MS" +
                        "G_TYPE_Conf_MIN\020\024\022\037\n\033CHAT_MSG_TYPE_ConfI" +
                        "nviteNty\020\025\022\037\n\033CHAT_MSG_TYPE_ConfUpdateNt" +
                        "y\020\026\022!\n\035CHAT_MSG_TYPE_ConfAddFilesNty\020\027\022%\n" +
                        "!CHAT_MSG_TYPE_ConfRemoveMemberNty\020\030\022\037\n\033" +
                        "CHAT_MSG_TYPE_ConfCancelNty\020\031\022\035\n\031CHAT_MS" +
                        "G_TYPE_ConfStopNty\020\032\022\032\n\026CHAT_MSG_TYPE_Co" +
                        "nf_Max\020(*\277\002\n\013ChatMsgMode\022\033\n\027CHAT_MsgMode",
                "_PrivateMsg\020\000\022\031\n\025CHAT_MsgMode_GroupMsg\020\001\022\030" +
                        "\n\024CHAT_MsgMode_RoomMsg\020\002\022\032\n\026CHAT_MsgMode_" +
                        "ServerMsg\020\003\022\032\n\026CHAT_MsgMode_SystemMsg\020\004\022\031" +
                        "\n\025CHAT_MsgMode_SystemAd\020\005\022\032\n\026CHAT_MsgMode" +
                        "_AppNotify\020\006\022\036\n\032CHAT_MsgMode_AppOnlineHel" +
                        "p\020\007\022\030\n\024CHAT_MsgMode_AppConf\020\010\022\036\n\032CHAT_Msg" +
                        "Mode_AppAutoReplay\020e\022\025\n\020CHAT_MsgMode_Max\020" +
                        "\200\001*\377\001\n\rChatMsgStatus\022\030\n\024CHAT_MSG_STATUS_N" +
                        "ONE\020\000\022\033\n\027CHAT_MSG_STATUS_SENDING\020\001\022\030\n\024CHA" +
                        "T_MSG_STATUS_SENT\020\002\022\037\n\033CHAT_MSG_STATUS_SE",
                "ND_FAILED\020\003\022\033\n\027CHAT_MSG_STATUS_WAITING\020\004\022" +
                        "\035\n\031CHAT_MSG_STATUS_RECEIVING\020\005\022\034\n\030CHAT_MS" +
                        "G_STATUS_RECEIVED\020\006\022\"\n\036CHAT_MSG_STATUS_R" +
                        "ECEIVE_FAILED\020\007*\232\002\n\020ChannelMsgStatus\022\033\n\027" +
                        "CHANNEL_MSG_STATUS_NONE\020\000\022\036\n\032CHANNEL_MSG" +
                        "_STATUS_SENDING\020\001\022\033\n\027CHANNEL_MSG_STATUS_" +
                        "SENT\020\002\022\"\n\036CHANNEL_MSG_STATUS_SEND_FAILED" +
                        "\020\003\022\036\n\032CHANNEL_MSG_STATUS_WAITING\020\004\022 \n\034CHA" +
                        "NNEL_MSG_STATUS_RECEIVING\020\005\022\037\n\033CHANNEL_MS" +
                        "G_STATUS_RECEIVED\020\006\022%\n!CHANNEL_MSG_STATUS",
                "_RECEIVE_FAILED\020\007*;\n\016ChannelMsgType\022\014\n\010TE" +
                        "XT_MSG\020\000\022\r\n\tIMAGE_MSG\020\001\022\014\n\010FILE_MSG\020\002*I\n" +
                        "\021RecentContactType\022\017\n\013PEOPLE_TYPE\020\000\022\016\n\nGR" +
                        "OUP_TYPE\020\001\022\023\n\017CONFERENCE_TYPE\020\002*#\n\014Proto" +
                        "colType\022\010\n\004HTTP\020\000\022\t\n\005HTTPS\020\001*U\n\021ProxyProt" +
                        "ocolType\022\014\n\010NO_PROXY\020\000\022\016\n\nHTTP_PROXY\020\001\022\020" +
                        "\n\014SOCKS4_PROXY\020\002\022\020\n\014SOCKS5_PROXY\020\003*i\n\010Sla" +
                        "mType\022\016\n\nMARK_ARROW\020\000\022\017\n\013MARK_CIRCLE\020\001\022\r" +
                        "\n\tMARK_ICON\020\002\022\016\n\nMARK_BRUSH\020\003\022\r\n\tMARK_TE" +
                        "XT\020\004\022\016\n\nMARK_IMAGE\020\005*B\n\017SlamBrushAction\022\017" +
                        "\n\013ACTION_DOWN\020\000\022\017\n\013ACTION_MOVE\020\001\022\r\n\tACTI",
                "ON_UP\020\002*N\n\rUrlSchemeType\022\t\n\005LOGIN\020\000\022\024\n\020LO" +
                        "GIN_WITH_TOKEN\020\001\022\010\n\004CALL\020\002\022\022\n\016LOGIN_AND_" +
                        "CALL\020\003*2\n\030OrganizationStreamStatus\022\n\n\006NoL" +
                        "ive\020\000\022\n\n\006Living\020\001*6\n\014InviteStatus\022\r\n\tUNTR" +
                        "EATED\020\000\022\n\n\006AGREED\020\001\022\013\n\007REFUSED\020\002*9\n\020Invit" +
                        "eSourceType\022\013\n\007UNKNOWN\020\000\022\n\n\006SENDED\020\001\022\014\n\010" +
                        "RECEIVED\020\002*u\n\020InviteOrShareNty\022\024\n\020SELF_SE" +
                        "ND_INVITE\020\000\022\032\n\026RECEIVE_NEW_INVITATION\020\001\022" +
                        "\017\n\013BE_ACCEPTED\020\002\022\017\n\013BE_REJECTED\020\003\022\r\n\tBE_S" +
                        "HARED\020\004*p\n\017ConferenceState\022\025\n\021STATE_UNSPE",
                "CIFIED\020\000\022\022\n\016STATE_SCHEDULE\020\001\022\017\n\013STATE_GOI" +
                        "NG\020\002\022\017\n\013STATE_CLOSE\020\003\022\020\n\014STATE_CANCEL\020\004*Z" +
                        "\n\027ConferenceConfirmStatus\022\027\n\023CONFIRM_UNSP" +
                        "ECIFIED\020\000\022\022\n\016CONFIRM_ACCEPT\020\001\022\022\n\016CONFIRM" +
                        "_REJECT\020\002*^\n\026ConferenceAttendStatus\022\026\n\022AT" +
                        "TEND_UNSPECIFIED\020\000\022\r\n\tATTEND_NO\020\001\022\r\n\tATT" +
                        "END_IN\020\002\022\016\n\nATTEND_OUT\020\003*A\n\016ConferenceRole" +
                        "\022\017\n\013ROLE_NORMAL\020\000\022\r\n\tROLE_HOST\020\001\022\017\n\013ROLE_" +
                        "EXPERT\020\002*\213\001\n\024ConferenceUpdateType\022\023\n\017TYPE" +
                        "_INVITED_ME\020\000\022\025\n\021TYPE_UPDATED_INFO\020\001\022\027\n\023",
                "TYPE_CANCELLED_CONF\020\002\022\031\n\025TYPE_ADDED_ATTAC" +
                        "HMENT\020\003\022\023\n\017TYPE_REMOVED_ME\020\004*G\n\031Conference" +
                        "UpdateNtyStatus\022\025\n\021NTY_STATUS_UNREAD\020\000\022\023\n" +
                        "\017NTY_STATUS_READ\020\001*Z\n\016PushNotifyType\022\020\n\014T" +
                        "YPE_UNKNOWN\020\000\022\024\n\020TYPE_NEW_MESSAGE\020\001\022 \n\034TY" +
                        "PE_SIGNALING_INVITE_NOTIFY\020\002*i\n\020ContactM" +
                        "atchType\022\023\n\017TYPE_NONE_MATCH\020\000\022\023\n\017TYPE_NAM" +
                        "E_MATCH\020\001\022\025\n\021TYPE_MOBILE_MATCH\020\002\022\024\n\020TYPE_" +
                        "EMAIL_MATCH\020\003B\003\370\001\001b\006proto3"
        };
        // Callback through which the library hands back the built FileDescriptor; storing it is
        // what makes Enums.getDescriptor return a value.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    // Receives the root descriptor once it has been built from the data above.
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        // The only write to the static field; every nested enum's getDescriptor
                        // depends on it.
                        descriptor = root;
                        // Returning null supplies no extension registry, consistent with
                        // registerAllExtensions adding nothing.
                        return null;
                    }
                };
        // Builds the descriptor from the data with an empty dependency array, so this file
        // references no other descriptor files; the assigner above receives the result.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                        }, assigner);
    }
}
