/*
 * Stand-in for the phone's libnative2.so (the app's ffmpeg executable): execs Debian's ffmpeg
 * with the same arguments, except that libfdk_aac, which Debian's build lacks, is handed to the
 * built-in aac encoder (with an HE/LD profile turned to aac_low, the only kind it writes).
 * Encoders with no built-in counterpart (AMR) are passed on, so the job fails as the engine reports.
 */
#include <stdio.h>
#include <string.h>
#include <unistd.h>

int main(int argc, char **argv)
{
    int i, fdk = 0;
    for (i = 1; argv[i]; i++)
        if (strcmp(argv[i], "libfdk_aac") == 0) {
            argv[i] = "aac";
            fdk = 1;
        }
    for (i = 1; fdk && argv[i] && argv[i + 1]; i++)
        if ((strncmp(argv[i], "-profile:a", 10) == 0 || strcmp(argv[i], "-profile") == 0)
                && strcmp(argv[i + 1], "aac_low") != 0)
            argv[i + 1] = "aac_low";
    execv("/usr/bin/ffmpeg", argv);
    execvp("ffmpeg", argv);
    perror("ffmpeg");
    return 127;
}
