/*
 * Estimates how much storage a set of camera channels uses in one day, using fixed lookup tables
 * for each resolution. Callers first flag each camera with setEstimateChannel and may turn on
 * dual-stream mode, then call getEstimate2. They can convert its long total with get_days or
 * get_mbytes. getEstimate2 looks up a base value by resolution, frame-rate row and quality column,
 * scales it by a quality factor that drops with each sub_channel step, and multiplies by the frame
 * rate from getFps2 and by the seconds in a day. With dual recording on, a second,
 * lower-resolution stream on the 12fps row is added for each camera.
 */
package com.weltador.mviewer2.Estimate;

public class EstimateData {
    private static final int max_cam = 32;
    private static final int th_max_frame = 9;
    private static final int max_frame = 11;
    private static final int max_quality = 4;
    /**
     * 86400 seconds; getEstimate2 multiplies per-second figures by it to get daily totals, and
     * get_mbytes divides them back out.
     */
    private static final int day_of_sec = 24 * 3600;

    /**
     * Static, so calling setDualStreamEstimate on any instance changes the estimate of every
     * instance.
     */
    private static boolean enable_dual_recording;
    /**
     * Per-camera slots, all indexed by camera number 0..31. A slot counts in getEstimate2 only
     * after setEstimateChannel marks it, and nothing in this class clears the flag again.
     */
    private boolean[] cam_enable_estimate = new boolean[max_cam];
    private int[] cam_fps_index = new int[max_cam];
    private int[] cam_size_index = new int[max_cam];
    private int[] cam_quality_index = new int[max_cam];


    /**
     * Each table has one row per frame-rate index 0..8, in the same order getFps2 maps them, and
     * one column per quality index 0..3. getBaseBitrate2 and getDualBitrate_TH2 read an entry as
     * table[fpsIndex][qualityIndex].
     */
    private static double[][] BIT_3840x2160 = {
            {67.083, 46.875, 26.041, 15.625},    // 30fps
            {80.5, 56.25, 31.25, 18.75},    // 25fps
            {120.75, 84.375, 46.875, 28.125},    // 15fps
            {144.9, 101.25, 56.25, 33.75},    // 12fps
            {221.357, 154.678, 85.928, 51.553},    // 7fps
            {258.25, 180.458, 100.25, 60.1458},    // 6fps
            {261.625, 182.8, 101.55, 60.925},    // 5fps
            {335.416, 234.375, 130.208, 78.125},    // 3fps
            {483.0, 337.5, 187.5, 112.5}     // 1fps
    };

    private static double[][] BIT_2560x1440 = {
            {20.416, 13.125, 7.291, 6.25},    // 30fps
            {24.5, 15.75, 8.75, 7.5},    // 25fps
            {36.75, 23.625, 13.125, 11.25},    // 15fps
            {44.1, 28.35, 15.75, 13.5},    // 12fps
            {67.357, 37.107, 24.053, 20.607},    // 7fps
            {78.5833, 43.29, 28.0625, 24.0417},    // 6fps
            {79.625, 43.875, 28.425, 24.375},    // 5fps
            {102.083, 56.25, 36.458, 31.25},    // 3fps
            {147.0, 81.0, 52.5, 45.0}     // 1fps
    };

    private static double[][] BIT_1920x1080 = {
            {14.583, 11.25, 6.25, 5.0},    // 30fps
            {17.5, 13.5, 7.5, 6.0},    // 25fps
            {26.25, 20.25, 11.25, 9.0},    // 15fps
            {31.5, 24.3, 13.5, 10.8},    // 12fps
            {48.107, 30.925, 20.625, 16.5},    // 7fps
            {56.125, 36.0833, 24.0625, 19.25},    // 6fps
            {56.875, 36.55, 24.375, 19.5},    // 5fps
            {72.916, 46.875, 31.25, 25.0},    // 3fps
            {105.0, 67.5, 45.0, 36.0}     // 1fps
    };

    private static double[][] BIT_1280x720 = {
            {10.2, 6.5625, 3.125, 1.875},    // 30fps
            {12.25, 7.875, 3.75, 2.25},    // 25fps
            {18.375, 11.8, 5.625, 3.375},    // 15fps
            {22.05, 14.17, 6.75, 4.05},    // 12fps
            {33.6786, 21.643, 10.3, 6.1786},    // 7fps
            {39.2917, 25.25, 12.02, 7.21},    // 6fps
            {39.8, 25.575, 12.175, 7.3},    // 5fps
            {51.041, 32.79, 15.625, 9.375},    // 3fps
            {73.5, 47.25, 22.5, 13.5}     // 1fps
    };

    /**
     * The ntsc_pal argument chooses between the NTSC and PAL variants of the standard-definition
     * sizes: 0 selects NTSC and any other value selects PAL.
     */
    private static double[][] NTSC_960x480 = {
            {9.9167, 5.416, 3.008, 2.55},    // 30fps
            {11.9, 6.5, 3.61, 3.06},    // 25fps
            {15.166, 8.283, 4.6, 3.8917},    // 15fps
            {18.2, 9.94, 5.52, 4.67},    // 12fps
            {19.232, 10.52, 5.84, 4.946},  // 7fps
            {22.4375, 12.27, 6.8125, 5.77},  // 6fps
            {22.75, 12.425, 6.9, 5.85},  // 5fps
            {29.1667, 15.9167, 8.8334, 7.5},    // 3fps
            {42.0, 22.875, 12.75, 10.75}     // 1fps
    };

    private static double[][] NTSC_720x480 = {
            {8.925, 5.1, 2.8333, 2.3375},    // 30fps
            {10.71, 6.12, 3.4, 2.805},    // 25fps
            {13.65, 7.792, 4.325, 3.575},    // 15fps
            {16.38, 9.35, 5.19, 4.29},    // 12fps
            {17.3214, 9.8929, 5.5, 4.5357},    // 7fps
            {20.208, 11.5417, 6.4167, 5.2917},   // 6fps
            {20.475, 11.7, 6.5, 5.35},    // 5fps
            {26.25, 15.0, 8.3333, 6.875},    // 3fps
            {37.75, 21.5, 12.0, 9.875}   // 1fps
    };

    private static double[][] NTSC_360x240 = {
            {3.9667, 2.55, 1.5917, 1.3792},    // 30fps
            {4.76, 3.06, 1.91, 1.655},    // 25fps
            {6.0667, 3.8917, 2.4334, 2.1083},    // 15fps
            {7.28, 4.67, 2.92, 2.53},    // 12fps
            {7.6964, 4.9464, 3.0893, 2.6786},   // 7fps
            {8.979, 5.771, 3.604, 3.125},   // 6fps
            {9.1, 5.85, 3.65, 3.15},   // 5fps
            {11.6667, 7.5, 4.6667, 4.0417},    // 3fps
            {16.75, 10.75, 6.75, 5.75}    // 1fps
    };


    private static double[][] PAL_960x576 = {
            {9.9167, 5.416, 3.008, 2.55},    // 30fps
            {11.9, 6.5, 3.61, 3.06},    // 25fps
            {14.5583, 7.95, 4.4167, 3.7417},    // 15fps
            {17.47, 9.54, 5.3, 4.49},    // 12fps
            {19.7857, 10.8036, 6.0, 5.0893},  // 7fps
            {23.0834, 12.6, 7.0, 5.9375},   // 6fps
            {27.3, 14.9, 8.275, 7.0},  // 5fps
            {35.0, 19.125, 10.625, 9.0},    // 3fps
            {50.375, 27.5, 15.25, 12.875}     // 1fps
    };

    private static double[][] PAL_720x576 = {
            {8.925, 5.1, 2.8333, 2.3375},    // 30fps
            {10.71, 6.12, 3.4, 2.805},    // 25fps
            {13.1, 7.4833, 4.1583, 3.425},    // 15fps
            {15.72, 8.98, 4.99, 4.11},    // 12fps
            {17.8036, 10.1786, 5.6428, 4.661},   // 7fps
            {20.77, 11.875, 6.5834, 5.4375},  // 6fps
            {24.55, 14.025, 7.8, 6.425},  // 5fps
            {31.5, 18.0, 10.0, 8.25},    // 3fps
            {45.25, 25.875, 14.375, 11.875}    // 1fps
    };

    private static double[][] PAL_360x288 = {
            {3.9667, 2.55, 1.5917, 1.3792},    // 30fps
            {4.76, 3.06, 1.91, 1.655},    // 25fps
            {5.8167, 3.7417, 2.333, 2.025},    // 15fps
            {6.98, 4.49, 2.8, 2.43},   // 12fps
            {7.9107, 5.0893, 3.1786, 2.75},   // 7fps
            {9.2292, 5.9375, 3.7084, 3.2084},   // 6fps
            {10.9, 7.0, 4.375, 3.8},  // 5fps
            {14.0, 9.0, 5.625, 4.875},  // 3fps
            {20.125, 12.875, 8.0, 7.0}    // 1fps
    };


    public void setDualStreamEstimate(boolean enable) {
        enable_dual_recording = enable;
    }

    /**
     * Camera numbers outside 0..31 are ignored without error. The three indices are stored
     * unchecked: an fps index outside 0..8 or a quality index outside 0..3 throws
     * ArrayIndexOutOfBoundsException at lookup, and a size index outside 0..6 gives a zero
     * estimate.
     */
    public void setEstimateChannel(int cam, int fpsIndex, int sizeIndex, int qualityIndex) {
        if (cam < 0 || cam >= max_cam) {
            return;
        }
        cam_enable_estimate[cam] = true;
        cam_fps_index[cam] = fpsIndex;
        cam_size_index[cam] = sizeIndex;
        cam_quality_index[cam] = qualityIndex;
    }

    /**
     * Only the first `channel` slots are scanned, so channel must not exceed 32 or the flag array
     * access throws. Example: one camera at 15fps (index 2), 1920x1080 (index 2), quality 0,
     * sub_channel 0 gives 26.25 × 0.98 = 25.725, then × 15 × 86400 = 33,339,600 added to the
     * total.
     */
    public long getEstimate2(int channel, int ntsc_pal, int sub_channel) {
        long storage_used = 0;
        for (int i = 0; i < channel; i++) {
            if (cam_enable_estimate[i] == true) {
                double bit = getBaseBitrate2(ntsc_pal, cam_fps_index[i], cam_size_index[i],
                        cam_quality_index[i]);

                // each sub_channel step lowers the quality factor by 10%
                if (cam_quality_index[i] == 0) {
                    // The float is widened back to double in the subtraction; with sub_channel 1
                    // the factor becomes 0.88.
                    bit *= (0.98 - ((float) sub_channel * 0.10));
                } else if (cam_quality_index[i] == 1) {
                    bit *= (0.80 - ((float) sub_channel * 0.10));
                } else if (cam_quality_index[i] == 2) {
                    bit *= (0.60 - ((float) sub_channel * 0.10));
                } else if (cam_quality_index[i] == 3) {
                    bit *= (0.50 - ((float) sub_channel * 0.10));
                } else {
                    bit *= (0.60 - ((float) sub_channel * 0.10));
                }

                // The compound += narrows the running sum to long, so the fraction is dropped each
                // time a stream is added.
                storage_used += bit * getFps2(cam_fps_index[i]) * day_of_sec;

                if (enable_dual_recording) {
                    // sub stream is estimated at 12fps
                    double sub = getDualBitrate_TH2(ntsc_pal, 3, cam_size_index[i], 1);
                    // With sub_channel 1 this factor is 0.80.
                    sub *= (0.90 - ((float) sub_channel * 0.10));
                    storage_used += sub * getFps2(3) * day_of_sec;
                }
            }
        }
        return storage_used;
    }

    /**
     * Picks the table by size index; a size outside 0..6 leaves bit at 0, so that camera's main
     * stream adds nothing.
     */
    private double getBaseBitrate2(int ntsc_pal, int fpsIndex, int sizeIndex, int qualityIndex) {
        double bit = 0;

        // resolution index
        switch (sizeIndex) {
            case 0:
                bit = BIT_3840x2160[fpsIndex][qualityIndex];
                break;
            case 1:
                bit = BIT_2560x1440[fpsIndex][qualityIndex];
                break;
            case 2:
                bit = BIT_1920x1080[fpsIndex][qualityIndex];
                break;
            case 3:
                bit = BIT_1280x720[fpsIndex][qualityIndex];
                break;
            case 4:
                bit = (ntsc_pal == 0) ? NTSC_960x480[fpsIndex][qualityIndex] :
                        PAL_960x576[fpsIndex][qualityIndex];
                break;
            case 5:
                bit = (ntsc_pal == 0) ? NTSC_720x480[fpsIndex][qualityIndex] :
                        PAL_720x576[fpsIndex][qualityIndex];
                break;
            case 6:
                bit = (ntsc_pal == 0) ? NTSC_360x240[fpsIndex][qualityIndex] :
                        PAL_360x288[fpsIndex][qualityIndex];
                break;
        }

        return bit;
    }

    /**
     * Maps each main resolution to a smaller sub-stream table: sizes 0..4 use the 720-wide table
     * and sizes 5..6 use the 360-wide table. Any other size falls back to the NTSC 720x480 table
     * whatever the video standard.
     */
    private double getDualBitrate_TH2(int ntsc_pal, int fpsIndex, int sizeIndex, int qualityIndex) {
        double bit = 0;

        // resolution index
        switch (sizeIndex) {
            case 0: // 3840x2160
            case 1: // 2560x1440
            case 2: // 1920x1080
            case 3: // 1280x 720
            case 4: // 960 x480
                bit = (ntsc_pal == 0) ? NTSC_720x480[fpsIndex][qualityIndex] :
                        PAL_720x576[fpsIndex][qualityIndex];
                break;
            case 5: // 720 x480
            case 6: // 360 x240
                bit = (ntsc_pal == 0) ? NTSC_360x240[fpsIndex][qualityIndex] :
                        PAL_360x288[fpsIndex][qualityIndex];
                break;
            default:
                bit = NTSC_720x480[fpsIndex][qualityIndex];
        }

        return bit;
    }

    /**
     * Ratio of hdd_size×1024 to storage_used/1024, where the divisor uses long division. Example:
     * hdd_size 1000 with a total of 33,339,600 gives 1,024,000 / 32,558 ≈ 31.45. A total of
     * 1..1023 makes the divisor 0, so the double division returns Infinity.
     */
    public double get_days(long storage_used, int hdd_size) {
        return (storage_used > 0) ? (double) (hdd_size * 1024) / (storage_used / 1024) : 0;
    }

    /**
     * Divides the daily total back to a per-second figure with long division, then by 1024.0. For
     * example, 33,339,600 / 86400 truncates to 385, giving about 0.376.
     */
    public double get_mbytes(long storage_used) {
        return (storage_used > 0) ? (storage_used / day_of_sec) / 1024.0 : 0;
    }


    /**
     * Indices 0..8 map to the frame rates labelled on the table rows; any other index returns 0,
     * which zeroes that stream.
     */
    private double getFps2(int index_fps) {
        double ret = 0;

        switch (index_fps) {
            case 0:
                ret = 30;
                break;
            case 1:
                ret = 25;
                break;
            case 2:
                ret = 15;
                break;
            case 3:
                ret = 12;
                break;
            case 4:
                ret = 7;
                break;
            case 5:
                ret = 6;
                break;
            case 6:
                ret = 5;
                break;
            case 7:
                ret = 3;
                break;
            case 8:
                ret = 1;
                break;
        }

        return ret;
    }

}
