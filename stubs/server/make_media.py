#!/usr/bin/env python3
"""Makes the binary files of the content server's sample data (stubs/server/data): the page images
of every issue (drawn from its issue.xml), the article and video images, and one-second silent WAV
files for the narrated article and the podcast episodes. Needs Pillow (Debian: python3-pil).

    python3 stubs/server/make_media.py
"""
import glob
import os
import wave
import xml.etree.ElementTree as ET

from PIL import Image, ImageDraw, ImageFont

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")
FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"
BOLD = "/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf"
COLOURS = {"areader/daily": (21, 67, 120), "areader/weekend": (140, 30, 45), "areader/demo": (46, 125, 50)}


def font(path, size):
    return ImageFont.truetype(path, size)


def wrap(draw, text, fnt, width):
    lines, line = [], ""
    for word in text.split():
        candidate = (line + " " + word).strip()
        if draw.textlength(candidate, font=fnt) <= width:
            line = candidate
        else:
            lines.append(line)
            line = word
    return lines + [line]


def page_image(issue, page, path):
    colour = COLOURS.get(issue.get("title_key"), (60, 60, 60))
    img = Image.new("RGB", (240, 340), "white")
    draw = ImageDraw.Draw(img)
    draw.rectangle([0, 0, 240, 44], fill=colour)
    draw.text((10, 6), issue.get("name"), font=font(BOLD, 16), fill="white")
    draw.text((10, 27), "%s  -  page %d" % (issue.get("published"), page), font=font(FONT, 10), fill="white")
    y = 54
    for article in issue.findall("article"):
        if int(article.get("page")) != page:
            continue
        for line in wrap(draw, article.findtext("title"), font(BOLD, 14), 220):
            draw.text((10, y), line, font=font(BOLD, 14), fill="black")
            y += 18
        if article.find("image") is not None:
            draw.rectangle([10, y + 4, 230, y + 104], fill=(200, 205, 210))
            y += 112
        for _ in range(6):
            draw.line([10, y + 6, 230, y + 6], fill=(170, 170, 170), width=3)
            y += 12
        y += 10
    img.save(path, "JPEG", quality=35, optimize=True)


def picture(path, size, sky, ground, label):
    img = Image.new("RGB", size, sky)
    draw = ImageDraw.Draw(img)
    w, h = size
    draw.rectangle([0, h * 2 // 3, w, h], fill=ground)
    draw.text((8, 8), label, font=font(BOLD, max(10, h // 9)), fill="white")
    img.save(path, "JPEG", quality=35, optimize=True)


def silent_wav(path, seconds=1, rate=8000):
    with wave.open(path, "wb") as out:
        out.setnchannels(1)
        out.setsampwidth(1)
        out.setframerate(rate)
        out.writeframes(b"\x80" * (rate * seconds))


def main():
    for xml in sorted(glob.glob(os.path.join(DATA, "issues", "*", "*", "issue.xml"))):
        issue = ET.parse(xml).getroot()
        for page in range(1, int(issue.get("pages")) + 1):
            page_image(issue, page, os.path.join(os.path.dirname(xml), "page_%d.jpg" % page))
    for folder in ("images", "audio", "youtube"):
        os.makedirs(os.path.join(DATA, folder), exist_ok=True)
    picture(os.path.join(DATA, "images", "bridge.jpg"), (320, 180), (120, 160, 200), (70, 70, 80), "Harbour bridge")
    picture(os.path.join(DATA, "images", "coast.jpg"), (320, 180), (150, 190, 220), (200, 180, 130), "Coast")
    picture(os.path.join(DATA, "youtube", "thumb-1.jpg"), (160, 90), (30, 30, 30), (150, 20, 20), "Video 1")
    picture(os.path.join(DATA, "youtube", "thumb-2.jpg"), (160, 90), (30, 30, 30), (20, 90, 150), "Video 2")
    for name in ("narration-1003-1", "episode-1", "episode-2"):
        silent_wav(os.path.join(DATA, "audio", name + ".wav"))


if __name__ == "__main__":
    main()
