package standin.controller;

/*
 * Stand-in for the toning controller's firmware: the state and the characteristic values of one
 * controller, computed from what the phone writes. It replaces the controller hardware (a
 * Bluetooth LE device that can't be had in a test); no app or library code is replaced.
 * ControllerStandIn carries its values over Robolectric's Bluetooth shadows.
 *
 * Byte layouts (the library's parsers read them):
 * - Acknowledgement: while a new bond awaits its key exchange, an 8-byte challenge. The phone's
 *   answer must be, byte by byte, rotl1(challenge[i] XOR KEY[i % 8]); the reply is {13} when it
 *   is right and the controller is in bonding mode, {14} otherwise. After a treatment transfer:
 *   {1, 0} on success, {0, reason} on failure ('S' sequence, 'I' checksum, 'V' version,
 *   'P' parameters).
 * - Treatment (program content): [0-1] program id big-endian, [2-3] checksum little-endian (sum
 *   of all bytes with 2-3 taken as 0), [4] format version 1, [5] session minutes, [6] contractions,
 *   [7] reserved 0, [8] phase count n, then n phases of 5 bytes: minutes, frequency Hz, pulse width
 *   in 10 µs, contraction seconds, relaxation seconds. It arrives as an 11-byte header (length
 *   LE, packet count, data 0-7) and 11-byte packets (number 2..count, 10 data bytes each).
 * - Compliancy summary (18 bytes): version, records held, records max, total seconds, minutes,
 *   hours LE16, sessions performed LE16, max intensity ch1, ch2, average ch1, ch2, first record
 *   index, fit points LE16, checksum (sum of bytes 0-15), 0.
 * - Compliancy record (19 bytes): record index, program id LE16, year-2000, month, day, hour,
 *   minute, second (UTC, controller clock), session minutes, seconds, average intensity ch1, ch2,
 *   max ch1, ch2, fit points x100 LE16, checksum (sum of bytes 0-16), 0.
 * - Requests written to the compliancy characteristic: 12 summary, 0-9 record, 10 newest record,
 *   218/219/220 clear totals / records / both.
 * A session that runs to its end indicates stimulation status 6; once the phone has read its
 * record (request 10), the controller switches itself off. A session stopped by the user does not.
 */

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

final class ControllerDevice {

    /** Sends an indication of a characteristic, if the phone has asked for them. */
    interface Radio {
        void indicate(UUID characteristic, byte[] value);

        /** Indications sent that the app has not yet taken on the phone's main looper. */
        int unheard();

        /** The controller switches itself off, as its power button does. */
        void switchOff();
    }

    static final UUID CONNECT_SERVICE = UUID.fromString("af6024f6-7e25-44a9-8729-7abc5ad5d8e5");
    static final UUID BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    static final UUID DEVICE_INFO_SERVICE = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");

    static final UUID STATUS = UUID.fromString("95a8039d-e463-48f9-872b-3d2edab6f11c");
    static final UUID INTENSITY = UUID.fromString("8a9201f2-9816-44b3-87c6-80ff40fb4efe");
    static final UUID PLAY_PAUSE = UUID.fromString("10a935e0-f727-4325-8992-783338eb94cf");
    static final UUID GARMENT_DATA = UUID.fromString("23603509-9f4e-42a8-9829-5b9a3ea5c0eb");
    static final UUID ACKNOWLEDGEMENT = UUID.fromString("9093917d-b731-41fa-81a6-7a86542744db");
    static final UUID COMPLIANCY = UUID.fromString("c364171f-26d9-4d39-bfa8-5c5facb9cc84");
    static final UUID TREATMENT_SUMMARY = UUID.fromString("ec4800f9-289c-4e44-95a8-f5c1f6b60af5");
    static final UUID BATTERY_STATUS = UUID.fromString("8e6386d6-a64a-4e44-878a-1c712dd13516");
    static final UUID GARMENT_SERIAL = UUID.fromString("513a2906-9dea-49ad-a583-99286cc98c7a");
    static final UUID TREATMENT_UPDATE = UUID.fromString("f8b818bd-198d-47a5-b86f-714d50d42a26");
    static final UUID ERROR = UUID.fromString("4662be82-53a0-4b32-b28a-258b83fc626f");
    static final UUID CONTROLLER_TIME = UUID.fromString("e78d5e68-5d11-47e3-815a-efe8179ab026");
    static final UUID STIM_STATUS = UUID.fromString("ab2c6c84-1396-4a4b-804c-c93a97917bb8");
    static final UUID BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    static final UUID SERIAL_NUMBER = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
    static final UUID SOFTWARE_REV = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");
    static final UUID MANUFACTURER = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");

    static final int HANDSHAKE_OK = 13;
    static final int HANDSHAKE_REFUSED = 14;
    static final int INTENSITY_OUT_OF_RANGE = 117;
    private static final int MAX_RECORDS = 10;
    /**
     * The session clock waits while the app is this many indications behind, so it never sends
     * more than the app's observers buffer (16) before the main looper runs.
     */
    private static final int MAX_UNHEARD = 8;

    private static final byte[] KEY = {0x5A, (byte) 0xC3, 0x1F, 0x77, 0x08, (byte) 0xE4, (byte) 0x92, 0x3D};

    /** The program the controller leaves the factory with: program 1, as in res/raw/p001. */
    private static final byte[] FACTORY_TREATMENT = {0x00, 0x01, (byte) 0xA4, 0x01, 0x01, 0x14, (byte) 0xA5, 0x00, 0x03,
            0x03, 0x28, 0x14, 0x02, 0x04, 0x0E, 0x32, 0x1E, 0x04, 0x04, 0x03, 0x1E, 0x14, 0x02, 0x04};

    private final String serial;
    private final Radio radio;
    private final ScheduledExecutorService clock;
    private final Random random = new Random();

    private long secondMillis = 1000;
    private long clockOffsetMillis;

    private boolean bondingMode;
    private byte[] challenge;
    private byte[] acknowledgement = {0};
    private int errorCode;

    private int battery = 80;
    private char batteryStatus = 'A';

    private byte[] treatment = FACTORY_TREATMENT.clone();
    private byte[] transfer;
    private int transferReceived, transferPackets, nextPacket;

    private char playState = 'S';
    private int intensity;
    private int stim;
    private int remaining, toned, intensitySum, sessionMax;
    private long sessionStartMillis;
    private ScheduledFuture<?> ticker;

    private final List<byte[]> records = new ArrayList<>();
    private int totalSeconds, totalSessions, totalFitPoints, overallMax, averageSum;
    private byte[] compliancyReply;
    /** A session ran to its end: once the phone has read its record, the controller switches off. */
    private boolean finishedUnread, replyIsFinished;

    ControllerDevice(String serial, Radio radio, ScheduledExecutorService clock) {
        this.serial = serial;
        this.radio = radio;
        this.clock = clock;
        // The clock has never been set: it reads 2000-01-01 00:00:00 UTC now.
        Calendar unset = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        unset.clear();
        unset.set(2000, Calendar.JANUARY, 1, 0, 0, 0);
        clockOffsetMillis = unset.getTimeInMillis() - System.currentTimeMillis();
        compliancyReply = summary();
    }

    /* ---- state set from outside (buttons, harness) ---- */

    synchronized void setBondingMode(boolean on) {
        bondingMode = on;
    }

    synchronized boolean isBondingMode() {
        return bondingMode;
    }

    /** A phone has just bonded: the next acknowledgement read carries a fresh challenge. */
    synchronized void bonded() {
        challenge = new byte[8];
        random.nextBytes(challenge);
    }

    synchronized void unbonded() {
        challenge = null;
    }

    synchronized void reportError(int code) {
        errorCode = code;
        radio.indicate(ERROR, new byte[]{(byte) code});
    }

    synchronized void setBattery(int percent, boolean charging) {
        battery = percent;
        batteryStatus = charging ? 'C' : 'A';
        radio.indicate(BATTERY_LEVEL, new byte[]{(byte) battery});
        radio.indicate(BATTERY_STATUS, new byte[]{(byte) batteryStatus});
    }

    synchronized void setSecondMillis(long millis) {
        secondMillis = millis;
    }

    /** The link dropped: a half-sent treatment is discarded. */
    synchronized void linkLost() {
        transfer = null;
    }

    /** Powering off ends a running session, then indicates 'O' (power off) on Play/Pause. */
    synchronized void powerOff() {
        if (playState == 'R' || playState == 'P') {
            endSession(false);
        }
        radio.indicate(PLAY_PAUSE, new byte[]{'O'});
    }

    synchronized int getIntensity() {
        return intensity;
    }

    synchronized char getPlayState() {
        return playState;
    }

    synchronized int getRemainingSeconds() {
        return remaining;
    }

    synchronized int getBattery() {
        return battery;
    }

    synchronized int getRecordCount() {
        return records.size();
    }

    synchronized int getProgramId() {
        return ((treatment[0] & 0xFF) << 8) | (treatment[1] & 0xFF);
    }

    /* ---- reads ---- */

    synchronized byte[] read(UUID uuid) {
        if (ACKNOWLEDGEMENT.equals(uuid)) {
            return challenge != null ? challenge.clone() : acknowledgement.clone();
        } else if (ERROR.equals(uuid)) {
            // An error is latched until the phone has read it.
            byte[] value = {(byte) errorCode};
            errorCode = 0;
            return value;
        } else if (STATUS.equals(uuid)) {
            return u16(remaining);
        } else if (INTENSITY.equals(uuid)) {
            return new byte[]{(byte) intensity};
        } else if (PLAY_PAUSE.equals(uuid)) {
            return new byte[]{(byte) playState};
        } else if (STIM_STATUS.equals(uuid)) {
            return new byte[]{(byte) stim};
        } else if (BATTERY_LEVEL.equals(uuid)) {
            return new byte[]{(byte) battery};
        } else if (BATTERY_STATUS.equals(uuid)) {
            return new byte[]{(byte) batteryStatus};
        } else if (TREATMENT_SUMMARY.equals(uuid)) {
            return new byte[]{treatment[0], treatment[1], treatment[5], treatment[6]};
        } else if (COMPLIANCY.equals(uuid)) {
            if (replyIsFinished) {
                finishedUnread = replyIsFinished = false;
                radio.switchOff();
            }
            return compliancyReply.clone();
        } else if (CONTROLLER_TIME.equals(uuid)) {
            Calendar now = controllerClock();
            return new byte[]{(byte) now.get(Calendar.HOUR_OF_DAY), (byte) now.get(Calendar.MINUTE), (byte) now.get(Calendar.SECOND),
                    (byte) now.get(Calendar.DAY_OF_MONTH), (byte) (now.get(Calendar.MONTH) + 1), (byte) (now.get(Calendar.YEAR) - 2000)};
        } else if (SERIAL_NUMBER.equals(uuid)) {
            // Printed serial, stored back to front with separators, e.g. "7140-4202-CT".
            String reversed = new StringBuilder(serial).reverse().toString();
            return (reversed.substring(0, 4) + "-" + reversed.substring(4)).getBytes();
        } else if (SOFTWARE_REV.equals(uuid)) {
            return new byte[]{'F', 2, '.', 5, 'B', 1, '.', 3};
        } else if (MANUFACTURER.equals(uuid)) {
            return "Stand-in".getBytes();
        }
        return new byte[]{0};
    }

    /* ---- writes ---- */

    synchronized void write(UUID uuid, byte[] value) {
        if (ACKNOWLEDGEMENT.equals(uuid)) {
            answerChallenge(value);
        } else if (INTENSITY.equals(uuid)) {
            setIntensity(value[0] & 0xFF);
        } else if (PLAY_PAUSE.equals(uuid)) {
            playPause((char) (value[0] & 0xFF));
        } else if (COMPLIANCY.equals(uuid)) {
            compliancyRequest(value[0] & 0xFF);
        } else if (CONTROLLER_TIME.equals(uuid)) {
            Calendar set = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            set.clear();
            set.set(2000 + value[5], value[4] - 1, value[3], value[0], value[1], value[2]);
            clockOffsetMillis = set.getTimeInMillis() - System.currentTimeMillis();
        } else if (TREATMENT_UPDATE.equals(uuid)) {
            treatmentPacket(value);
        }
    }

    private void answerChallenge(byte[] answer) {
        if (challenge == null) {
            return;
        }
        boolean right = answer.length == challenge.length;
        for (int i = 0; right && i < challenge.length; i++) {
            int mixed = (challenge[i] ^ KEY[i % KEY.length]) & 0xFF;
            right = answer[i] == (byte) ((mixed << 1) | (mixed >> 7));
        }
        challenge = null;
        if (right && bondingMode) {
            acknowledgement = new byte[]{HANDSHAKE_OK};
            bondingMode = false;
        } else {
            acknowledgement = new byte[]{HANDSHAKE_REFUSED};
        }
    }

    private void setIntensity(int level) {
        if (level > 100) {
            errorCode = INTENSITY_OUT_OF_RANGE;
            radio.indicate(ERROR, new byte[]{(byte) INTENSITY_OUT_OF_RANGE});
            return;
        }
        intensity = level;
        radio.indicate(INTENSITY, new byte[]{(byte) intensity});
    }

    private void playPause(char command) {
        if (command == 'R' && playState == 'S') {
            remaining = treatment[5] * 60;
            toned = 0;
            intensitySum = 0;
            sessionMax = 0;
            sessionStartMillis = System.currentTimeMillis() + clockOffsetMillis;
            startTicker();
        } else if (command == 'R' && playState == 'P') {
            startTicker();
        } else if (command == 'P' && playState == 'R') {
            stopTicker();
            playState = 'P';
            stim = 1;
        } else if (command == 'S' && (playState == 'R' || playState == 'P')) {
            endSession(false);
            return;
        }
        radio.indicate(PLAY_PAUSE, new byte[]{(byte) playState});
    }

    private void startTicker() {
        playState = 'R';
        stim = stimAt(toned);
        radio.indicate(STATUS, u16(remaining));
        radio.indicate(STIM_STATUS, new byte[]{(byte) stim});
        ticker = clock.scheduleAtFixedRate(this::tick, secondMillis, secondMillis, TimeUnit.MILLISECONDS);
    }

    private void stopTicker() {
        if (ticker != null) {
            ticker.cancel(false);
            ticker = null;
        }
    }

    private synchronized void tick() {
        if (playState != 'R' || radio.unheard() > MAX_UNHEARD) {
            return;
        }
        remaining--;
        toned++;
        intensitySum += intensity;
        sessionMax = Math.max(sessionMax, intensity);
        if (toned % 60 == 0 && battery > 0) {
            battery--;
            radio.indicate(BATTERY_LEVEL, new byte[]{(byte) battery});
        }
        radio.indicate(STATUS, u16(remaining));
        if (remaining <= 0) {
            endSession(true);
            return;
        }
        int now = stimAt(toned);
        if (now != stim) {
            stim = now;
            radio.indicate(STIM_STATUS, new byte[]{(byte) stim});
        }
    }

    /**
     * The stimulation phase at a second of the session, from the phases of the treatment:
     * ramp up on the cycle's first second, contraction, ramp down, then relaxation.
     */
    private int stimAt(int second) {
        int start = 0;
        for (int p = 0; p < treatment[8]; p++) {
            int at = 9 + p * 5;
            int length = treatment[at] * 60;
            if (second < start + length) {
                int on = treatment[at + 3];
                int position = (second - start) % (on + treatment[at + 4]);
                return position == 0 ? 2 : position < on ? 3 : position == on ? 4 : 5;
            }
            start += length;
        }
        return 5;
    }

    private void endSession(boolean finished) {
        stopTicker();
        recordSession();
        playState = 'S';
        remaining = 0;
        intensity = 0;
        if (finished) {
            finishedUnread = true;
            radio.indicate(STIM_STATUS, new byte[]{6});
        }
        stim = 0;
        radio.indicate(STATUS, u16(0));
        radio.indicate(PLAY_PAUSE, new byte[]{'S'});
    }

    private void recordSession() {
        int average = toned > 0 ? intensitySum / toned : 0;
        // Fit points: the average intensity, scaled by the share of a 20-minute session toned.
        int fitPoints = toned > 0 ? (int) ((long) intensitySum * 100 / 1200) : 0;

        Calendar start = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        start.setTimeInMillis(sessionStartMillis);
        if (records.size() == MAX_RECORDS) {
            records.remove(0);
        }
        byte[] record = new byte[19];
        record[1] = treatment[1];
        record[2] = treatment[0];
        record[3] = (byte) (start.get(Calendar.YEAR) - 2000);
        record[4] = (byte) (start.get(Calendar.MONTH) + 1);
        record[5] = (byte) start.get(Calendar.DAY_OF_MONTH);
        record[6] = (byte) start.get(Calendar.HOUR_OF_DAY);
        record[7] = (byte) start.get(Calendar.MINUTE);
        record[8] = (byte) start.get(Calendar.SECOND);
        record[9] = (byte) (toned / 60);
        record[10] = (byte) (toned % 60);
        record[11] = (byte) average;
        record[12] = (byte) average;
        record[13] = (byte) sessionMax;
        record[14] = (byte) sessionMax;
        record[15] = (byte) fitPoints;
        record[16] = (byte) (fitPoints >> 8);
        records.add(record);
        for (int i = 0; i < records.size(); i++) {
            byte[] r = records.get(i);
            r[0] = (byte) i;
            r[17] = sum(r, 17);
        }

        totalSeconds += toned;
        totalSessions++;
        totalFitPoints += fitPoints / 100;
        overallMax = Math.max(overallMax, sessionMax);
        averageSum += average;
    }

    private void compliancyRequest(int request) {
        replyIsFinished = finishedUnread && request == 10;
        if (request == 12) {
            compliancyReply = summary();
        } else if (request == 10) {
            compliancyReply = records.isEmpty() ? new byte[19] : records.get(records.size() - 1).clone();
        } else if (request < MAX_RECORDS) {
            compliancyReply = request < records.size() ? records.get(request).clone() : new byte[19];
        } else if (request >= 218 && request <= 220) {
            if (request != 219) {
                totalSeconds = totalSessions = totalFitPoints = overallMax = averageSum = 0;
            }
            if (request != 218) {
                records.clear();
            }
            compliancyReply = summary();
        }
    }

    private byte[] summary() {
        int average = totalSessions > 0 ? averageSum / totalSessions : 0;
        int hours = totalSeconds / 3600;
        byte[] s = new byte[18];
        s[0] = 1;
        s[1] = (byte) records.size();
        s[2] = MAX_RECORDS;
        s[3] = (byte) (totalSeconds % 60);
        s[4] = (byte) (totalSeconds / 60 % 60);
        s[5] = (byte) hours;
        s[6] = (byte) (hours >> 8);
        s[7] = (byte) totalSessions;
        s[8] = (byte) (totalSessions >> 8);
        s[9] = (byte) overallMax;
        s[10] = (byte) overallMax;
        s[11] = (byte) average;
        s[12] = (byte) average;
        s[13] = 0;
        s[14] = (byte) totalFitPoints;
        s[15] = (byte) (totalFitPoints >> 8);
        s[16] = sum(s, 16);
        return s;
    }

    private void treatmentPacket(byte[] packet) {
        if (transfer == null) {
            // The header: data length LE, packet count, then the first 8 data bytes.
            transfer = new byte[(packet[0] & 0xFF) | ((packet[1] & 0xFF) << 8)];
            transferPackets = packet[2] & 0xFF;
            transferReceived = Math.min(8, transfer.length);
            System.arraycopy(packet, 3, transfer, 0, transferReceived);
            nextPacket = 2;
        } else if ((packet[0] & 0xFF) != nextPacket) {
            finishTransfer('S');
            return;
        } else {
            int count = Math.min(10, transfer.length - transferReceived);
            System.arraycopy(packet, 1, transfer, transferReceived, Math.max(count, 0));
            transferReceived += Math.max(count, 0);
            nextPacket++;
        }
        if (nextPacket > transferPackets) {
            finishTransfer(checkTreatment());
        }
    }

    private char checkTreatment() {
        if (transferReceived != transfer.length || transferPackets != 1 + (transfer.length - 8 + 9) / 10) {
            return 'S';
        }
        int checksum = 0;
        for (int i = 0; i < transfer.length; i++) {
            checksum += (i == 2 || i == 3) ? 0 : transfer[i] & 0xFF;
        }
        if ((checksum & 0xFFFF) != ((transfer[2] & 0xFF) | ((transfer[3] & 0xFF) << 8))) {
            return 'I';
        }
        if (transfer[4] != 1) {
            return 'V';
        }
        int phases = transfer.length > 8 ? transfer[8] : -1;
        int minutes = 0;
        for (int p = 0; phases > 0 && transfer.length == 9 + phases * 5 && p < phases; p++) {
            minutes += transfer[9 + p * 5];
        }
        if (phases <= 0 || transfer.length != 9 + phases * 5 || minutes != transfer[5] || minutes == 0) {
            return 'P';
        }
        return 0;
    }

    private void finishTransfer(char failure) {
        if (failure == 0) {
            treatment = transfer;
            acknowledgement = new byte[]{1, 0};
        } else {
            acknowledgement = new byte[]{0, (byte) failure};
        }
        transfer = null;
        radio.indicate(ACKNOWLEDGEMENT, acknowledgement.clone());
    }

    /* ---- helpers ---- */

    private Calendar controllerClock() {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        now.setTimeInMillis(System.currentTimeMillis() + clockOffsetMillis);
        return now;
    }

    private static byte[] u16(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    private static byte sum(byte[] bytes, int count) {
        byte total = 0;
        for (int i = 0; i < count; i++) {
            total += bytes[i];
        }
        return total;
    }
}
